/*
 * Handles broadcasts from the JPush push library, dispatching on the intent action in onReceive. A
 * custom message of type "2" carrying a login device id that differs from the one LoginUtils
 * stored at login forces a local logout and a return to MainActivity. Notification arrival and
 * taps set or clear a persisted message dot announced over EventBus. Taps on type "1"
 * notifications open the message list or a message detail when getAppSatus finds the app in a
 * task, and otherwise start SplashActivity with the message id. Other actions are only logged,
 * with printBundle rendering their extras.
 */
package com.pelrolio.judicial.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.judicial.activity.SplashActivity;
import com.pelrolio.judicial.activity.SystemDetailActivity;
import com.pelrolio.judicial.activity.SystemMessageActivity;
import com.pelrolio.judicial.entity.JpushMessageEntity;
import com.pelrolio.judicial.utils.LoginUtils;
import com.pelrolio.judicial.utils.ToastUtils;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.SharePreferencesUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    String channelId = "system";
    String channelName = "系统消息";
    private String nowType;
    private JSONObject jsona;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The extras dump runs for every action before dispatch; a malformed EXTRA only produces
        // an error log inside printBundle and does not stop the handling below.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration id is only logged here; nothing stores it or sends it anywhere.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            JpushMessageEntity pe = (JpushMessageEntity) GsonUtils.getResultObject(
                    extra, JpushMessageEntity.class);

            // The pe check guards a failed parse; a parsed entity without a type does not
            // match.
            if (pe != null && "2".equals(pe.getType())) {//type=2为登陆占用 1为系统消息
                String deviceId = pe.getLoginDeviceId();

                // The stored value is the id that LoginUtils.setLoginSuccess saved under
                // LoginUtils.DEVICEID when this device logged in.
                String loginDeviceId = SharePreferencesUtil.getPreferences(LoginUtils.DEVICEID, "", context);
                // Logout happens only when both ids are non-empty and differ. If no id was stored
                // at login, or the message carries none, the message is ignored, and a message
                // naming this device's own id never logs it out.
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(loginDeviceId) && !deviceId.equals(loginDeviceId)) {//判断标志
                    // An empty content field falls back to the built-in notice text.
                    if (TextUtils.isEmpty(pe.getContent())) {
                        ToastUtils.showToast("检测到账号在另一台设备登陆\n此设备账号自动退出");
                    } else {
                        ToastUtils.showToast(pe.getContent());
                    }


                    // Local session state goes first (cookies, the serialized user, the in-memory
                    // user id and the login preferences). Subscribers then get EVENT_LOGOUT before
                    // the preferences are cleared and the server logout request is sent.
                    HttpClient.clearCookie();
                    //清除持久化的用户信息
                    SerializeUtils.setInfoEntity(context, null);
                    AppApplication.getInstance().setUserId(null);
                    SharePreferencesUtil.putPreferences("userId", "", context);
                    SharePreferencesUtil.putPreferences("login_type", "", context);
                    SharePreferencesUtil.putPreferences("sign_date", "", context);
                    EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_LOGOUT, true));
                    SharePreferencesUtil.clear();
                    LoginUtils.logOut(context);
                    Intent i = new Intent(context, MainActivity.class);
                    // NEW_TASK is required to start an activity from a receiver's non-Activity
                    // context; CLEAR_TOP drops any activities stacked above an existing
                    // MainActivity.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("SYSTEM_BUNDLE_ID", pe.getMessageId());
                    i.putExtras(bundle1);


                    context.startActivity(i);


                }
            }


        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            // The dot is set when a notification arrives and cleared when one is opened, so it
            // marks notifications not yet opened.
            setMainDot(context, true);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

            setMainDot(context, false);

            String extra = bundle.getString("cn.jpush.android.EXTRA");

            //打开自定义的Activity
            JpushMessageEntity pe = (JpushMessageEntity) GsonUtils.getResultObject(
                    extra, JpushMessageEntity.class);
            // The result is 1 when the app's task is in front, 2 when it is running behind another
            // task, and 3 when none of the first 20 tasks has it on top.
            int pid = getAppSatus(context, context.getPackageName());

            if (pid == 1 || pid == 2) {
                // With the app running, only type "1" navigates. Any other type, or an EXTRA that
                // failed to parse, just clears the dot.
                if (pe != null && "1".equals(pe.getType())) {
                    // No message id opens the message list; a message id opens that message's
                    // detail under the key SYSTEM_BUNDLE_ID.
                    if (TextUtils.isEmpty(pe.getMessageId())) {
                        Intent i = new Intent(context, SystemMessageActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    } else {
                        Intent i = new Intent(context, SystemDetailActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("SYSTEM_BUNDLE_ID", pe.getMessageId());
                        i.putExtras(bundle1);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                    }
                }
            } else {
                // The app was not found in any task, so it starts from the splash screen whatever
                // the type. The message id, or null when EXTRA did not parse, is passed under the
                // same key.
                Intent i = new Intent(context, SplashActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle1 = new Bundle();
                bundle1.putString("SYSTEM_BUNDLE_ID", pe != null ? pe.getMessageId() : null);
                i.putExtras(bundle1);

                context.startActivity(i);

            }


        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // A missing CONNECTION_CHANGE extra reads as false.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key becomes its own line. The notification id is read as an int and the connection
        // flag as a boolean; every other key is read as a string, except EXTRA, which is expanded
        // per JSON field.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds no line and only logs an info message.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // For example, EXTRA {"type":"1","messageId":"9"} adds the lines
                    // "key:cn.jpush.android.EXTRA, value: [type - 1]" and
                    // "key:cn.jpush.android.EXTRA, value: [messageId - 9]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON adds nothing for EXTRA. Lines already appended for earlier
                    // JSON keys stay, and the loop goes on with the other bundle keys.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {


        try {
            jsona = new JSONObject((bundle.getString("cn.jpush.android.EXTRA")));
            nowType = jsona.optString("type");
        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    private void setMainDot(Context context, boolean isShow) {
        // The flag is persisted so screens created later can read it; the event updates screens
        // already listening.
        SharePreferencesUtil.putPreferences("show_message_dot", isShow, context);
        EventBus.getDefault().post(new EventCenter<>(Constants.EVENT_SHOW_MESSAGE_DOT, isShow));
    }


    public static boolean isEmpty(String text) {
        // Unlike TextUtils.isEmpty, whitespace-only text such as "  " also counts as empty,
        // because the trimmed length is 0.
        if (text == null || text.length() == 0 || text.trim().length() == 0)
            return true;
        return false;
    }

    public int getAppSatus(Context context, String pageName) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 20 tasks are examined; an empty list (the app has no task) means not running.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);

        // The first task in the list is treated as the foreground one. For example, tasks
        // [launcher, this app] skip this check, the loop finds the app in the second task, and the
        // method returns 2.
        if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(pageName)) {  //判断整个应用程序
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(pageName)) {
                    return 2;
                }
            }

            // Also reached when the list is empty, since the loop then has nothing to scan.
            return 3;
        }

        return 1;
    }

    // 判断当前进程是否为指定包名的进程
    public boolean isUIProcess(Context context, String pkgName) {

        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        int currentPid = android.os.Process.myPid();


        // Matches the entry with this process's pid whose process name equals pkgName. An app's
        // default process is named after its package, so with the package name this is true only
        // in the main process and false in any separately named one.
        for (ActivityManager.RunningAppProcessInfo process : list) {
            if (process.pid == currentPid && pkgName.equals(process.processName)) {
                isAppRunning = true;
                break;
            }
        }

        return isAppRunning;
    }


}
