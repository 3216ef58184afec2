/*
 * Robolectric end-to-end tests that drive the app shell against the local stub server that serve()
 * starts. Each test builds activities, clicks real views and waits on asynchronous work with
 * waitFor or idle. It then checks the stub server's records, shared preferences, started intents
 * and services, toasts, and the EventCenter posts gathered in events. The test registers itself on
 * the default EventBus before each test and unregisters after it. The server is stopped after each
 * test. Helpers cover login, sending push broadcasts and faking the running-task list for
 * notification taps.
 */
package com.pelrolio.judicial;

import static com.pelrolio.judicial.AppStart.*;
import static com.pelrolio.storecomponent.StoreTest.route;
import static com.pelrolio.storecomponent.StoreTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.luojilab.component.componentlib.router.Router;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.componentservice.readerbook.*;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.judicial.activity.*;
import com.pelrolio.judicial.receiver.UpdateService2;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.utils.SharePreferencesUtil;

import org.greenrobot.eventbus.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {
    /**
     * Each EventCenter post is stored as "code:data". For example, code 557 with data false
     * becomes "557:false". Tests only check membership, so order and duplicates do not matter.
     */
    private final List<String> events = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        serve();
        app = RuntimeEnvironment.getApplication();
        // The default bus is process-wide. The matching unregister in tearDown keeps earlier test
        // instances from still receiving posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        StubServer.stop();
    }

    /**
     * With the default thread mode, delivery happens on the posting thread, so events is filled
     * before the posting call returns.
     */
    @Subscribe
    public void onEvent(EventCenter e) {
        events.add(e.getEventCode() + ":" + e.getData());
    }

    /**
     * Logs in through the real login screen and waits until it finishes itself. That only happens
     * once the stub server has accepted these credentials, so callers can rely on a stored session
     * afterwards.
     */
    private static void login() throws Exception {
        Activity login = route("DDComp://login/loginHome");
        ((EditText) login.findViewById(R.id.login_phone_num)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_phone_password)).setText("123456");
        login.findViewById(R.id.login_phone_login).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * A missing key reads as "", so tests check isEmpty or equality with "" rather than null.
     */
    private String pref(String k) {
        return SharePreferencesUtil.getPreferences(k, "", app);
    }

    /**
     * Waits until the newest dialog exists and is showing, then casts it. A non-AlertDialog would
     * fail with ClassCastException.
     */
    private static AlertDialog dialog() throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void s2ForcedUpdateDownloadsTheNamedFile() throws Exception {
        // Marks the second versions record as forced before MainActivity is built, so its update
        // check sees the flag.
        StubServer.records("versions").get(1).addProperty("forced", true);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog d = dialog();
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(View.GONE, d.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the click's posted work time to call startService before the started-service queue
        // is read.
        idle(50);
        Intent svc = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService2.class.getName(), svc.getComponent().getClassName());
        // Robolectric only records startService, so the test builds UpdateService2 itself from the
        // captured intent and delivers onStartCommand with startId 1.
        Robolectric.buildService(UpdateService2.class, svc).create().startCommand(0, 1);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded file name comes from the intent's Key_App_Name extra plus ".apk" in the
        // external cache dir. Its bytes must equal exactly what the stub server serves for that
        // path.
        File apk = new File(app.getExternalCacheDir(), svc.getStringExtra("Key_App_Name") + ".apk");
        assertEquals("stand-in file static/app/app-1.1.0.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
    }

    @Test
    public void s3PunchOncePerDayWithCalendarAndTotals() throws Exception {
        // Login happens before MainActivity is built, so the home page starts in the logged-in
        // state and shows the punch label.
        login();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Activity home = c.get();
        assertEquals("打卡", text(home, R.id.base_right_tab_message));
        home.findViewById(R.id.hometab_right_sign_in).performClick();
        next(home);
        waitFor(() -> !pref("sign_date").isEmpty());
        // After the first punch the server holds 4 sign records. The same count after the second
        // punch shows that the 1010 reply adds no duplicate.
        assertEquals(4, StubServer.records("signs").size());
        // Pausing and resuming makes the home page re-read the stored sign date and change its
        // label.
        c.pause().resume();
        assertEquals("已打卡", text(home, R.id.base_right_tab_message));
        // 退出再登录（本机打卡记录随退出清掉）再打卡：服务器答 1010，照样记为已打卡
        ((ViewGroup) home.findViewById(R.id.tl_bottom)).getChildAt(2).performClick();
        home.findViewById(R.id.mine_new_logout).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("", pref("sign_date"));
        login();
        home.findViewById(R.id.hometab_right_sign_in).performClick();
        Activity sign = next(home);
        waitFor(() -> "4".equals(text(sign, R.id.tv_count)) && !pref("sign_date").isEmpty());
        assertEquals(4, StubServer.records("signs").size());
        assertEquals("1", text(sign, R.id.tv_continuity));
        assertEquals("25", text(sign, R.id.integrals));
        // 日历按应用自己的规则标出记录里除最后一条外的日期，今天（刚打的卡）画一个圈
        View calendar = sign.findViewById(R.id.sign_in_calendar);
        // Reads the calendar's private dayBg map by reflection. With 4 records and the last one
        // excluded, 3 dates are marked.
        assertEquals(3, ((SparseIntArray) ReflectionHelpers.getField(calendar, "dayBg")).size());
        Calendar now = Calendar.getInstance();
        Bitmap b = Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888);
        calendar.draw(new Canvas(b));
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is a Sunday-first grid index of today. For example, if the month starts on a
        // Tuesday (DAY_OF_WEEK 3) and today is the 10th, cell = 3 - 2 + 10 = 11, which is column 4
        // of week row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 2 + now.get(Calendar.DAY_OF_MONTH);
        // The bitmap is split into a 7 by 7 grid. The +1.5 below skips the first row and targets
        // the centre of today's row.
        float w = b.getWidth() / 7f, h = b.getHeight() / 7f;
        // Samples a point 0.45 of the smaller cell side above the centre of today's cell, where
        // the ring outline is expected in the exact ARGB colour.
        assertEquals(0xFF2F7CF6, b.getPixel((int) (w * (cell % 7 + 0.5f)), (int) (h * (cell / 7 + 1.5f) - Math.min(w, h) * 0.45f)));
        assertEquals(String.format("%d年%02d月", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1), text(sign, R.id.sign_in_tv_date));
        // MONTH is zero-based, so MONTH + 1 clicks step back into December of the previous year.
        // For example, in March (MONTH 2) it takes three clicks. The last step shows the year in a
        // toast.
        for (int i = 0; i <= now.get(Calendar.MONTH); i++) sign.findViewById(R.id.sign_in_iv_left).performClick();
        assertEquals((now.get(Calendar.YEAR) - 1) + "年12月", text(sign, R.id.sign_in_tv_date));
        assertEquals("" + (now.get(Calendar.YEAR) - 1), ShadowToast.getTextOfLatestToast());
        sign.findViewById(R.id.ib_rightTxt).performClick();
        Activity rules = next(sign);
        assertTrue(rules instanceof BaseWebActivity);
        assertEquals("打卡规则", text(rules, R.id.base_title));
        assertEquals(HttpClient.BASE_URL + "static/lsxy/clockRules.html", shadowOf((WebView) rules.findViewById(R.id.web_base_view)).getLastLoadedUrl());
    }

    @Test
    public void s4MessagesPageClearDotAndOpenDetail() throws Exception {
        // Gives the 11th message (index 10) a link with a {base} prefix. The final check only
        // matches the path suffix of the loaded URL.
        StubServer.records("messages").get(10).addProperty("detailsLink", "{base}static/msg/notice11.html");
        // The push arrives before the list is open, so opening the list is what posts 557:false.
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        Activity list = route("DDComp://app/messageList");
        assertTrue(events.contains("557:false"));
        // 看过消息后再开首页：不再显示红点
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        assertFalse(home.findViewById(R.id.home_new_message_dot).isShown());
        ListView lv = list.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 11);
        lv.setSelection(10);
        idle(100);
        // Dispatches an ACTION_UP at (0, 0) to the refresh layout while the last row is selected.
        // The test expects this to load the next page, growing the adapter from 11 to 13 rows.
        list.findViewById(R.id.refreshLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, 1, 0, 0, 0));
        waitFor(() -> lv.getAdapter().getCount() == 13);
        // Builds row 11 straight from the adapter instead of waiting for the ListView to lay it
        // out.
        View row = lv.getAdapter().getView(11, null, lv);
        assertEquals("系统通知11", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        row.findViewById(R.id.item_relativeLayout).performClick();
        Activity detail = next(list);
        assertTrue(detail instanceof SystemDetailActivity);
        waitFor(() -> "系统通知11".equals(text(detail, R.id.system_detail_title)));
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.system_detail_webview)).getLastLoadedUrl().endsWith("static/msg/notice11.html"));
    }

    private void push(String action, String extra) throws Exception {
        // The explicit package limits delivery to the app's own receivers. Every push carries
        // notification id 3, and the extra payload is attached only when it is non-null.
        Intent i = new Intent(action).setPackage(app.getPackageName()).putExtra("cn.jpush.android.NOTIFICATION_ID", 3);
        app.sendBroadcast(extra == null ? i : i.putExtra("cn.jpush.android.EXTRA", extra));
        idle(50);
    }

    /**
     * Fakes the running-task list, either as one task topped by MainActivity or as empty, before
     * sending the open broadcast. The receiver's choice of target depends on it. It must add
     * FLAG_ACTIVITY_NEW_TASK because it starts from a non-activity context.
     */
    private Intent opened(String extra, boolean running) throws Exception {
        ActivityManager.RunningTaskInfo t = new ActivityManager.RunningTaskInfo();
        t.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(running ? Collections.singletonList(t) : new ArrayList<>());
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", extra);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return i;
    }

    @Test
    public void s5PushSetsDotRoutesAndLogsOutOnOtherDevice() throws Exception {
        push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null);
        assertTrue(events.contains("557:true"));
        // 收到时首页还没开：开首页时显示存下的红点
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        assertTrue(home.findViewById(R.id.home_new_message_dot).isShown());
        // When MainActivity is running, a type-1 tap opens the target directly. Without a
        // messageId the target is the list, and opening it also clears the dot (557:false).
        assertEquals(SystemMessageActivity.class.getName(), opened("{\"type\":\"1\"}", true).getComponent().getClassName());
        assertTrue(events.contains("557:false"));
        Intent detail = opened("{\"type\":\"1\",\"messageId\":\"5\"}", true);
        assertEquals(SystemDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("SYSTEM_BUNDLE_ID"));
        // When the app is not running, the tap goes through SplashActivity, which carries the
        // message id along.
        Intent splash = opened("{\"type\":\"1\",\"messageId\":\"6\"}", false);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("6", splash.getStringExtra("SYSTEM_BUNDLE_ID"));

        login();
        // Waits until the device id saved on login also appears in the first user record on the
        // server, so the kick messages below compare against a known id.
        waitFor(() -> !pref("deviceId").isEmpty() && StubServer.records("users").get(0).toString().contains("\"deviceId\":\"" + pref("deviceId")));
        String kick = "{\"type\":\"2\",\"loginDeviceId\":\"%s\",\"content\":\"账号已在另一台设备登录\"}";
        // A kick naming this device's own id is ignored: userId stays set and no activity is
        // started. Only a different id logs the user out below.
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", String.format(kick, pref("deviceId")));
        assertFalse(pref("userId").isEmpty());
        assertNull(shadowOf(app).peekNextStartedActivity());
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", String.format(kick, "other-phone"));
        assertEquals("", pref("userId"));
        assertNull(SerializeUtils.getInfoEntity(app));
        assertTrue(events.contains("366:true"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("账号已在另一台设备登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void s6EachHostRoutesAndServicesAreThere() throws Exception {
        // Each pair holds a router path and the expected class name after "com.pelrolio.".
        // Together they cover one page per hosted component.
        String[][] routes = {{"app/messageList", "judicial.activity.SystemMessageActivity"},
                {"download/DownloadController", "downloadcomponent.lsxy.DownloadControllerActivity"},
                {"media/LsxyClassesPacageList", "mediacomponent.activity.LsxyClassesPacageListActivity"},
                {"mine/newOrderActivity", "minecomponent.activity.MineNewOrderActivity"},
                {"login/loginHome", "logincomponent.LoginActivity"},
                {"store/storePaymentResultsActivity", "storecomponent.activity.StorePaymentResultsActivity"}};
        for (String[] r : routes) {
            assertTrue(r[0], UIRouter.getInstance().openUri(app, "DDComp://" + r[0], new Bundle()));
            assertEquals("com.pelrolio." + r[1], shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // An unregistered path makes openUri return false. A null bundle is passed here.
        assertFalse(UIRouter.getInstance().openUri(app, "DDComp://app/nowhere", null));
        Router router = Router.getInstance();
        // Each service is looked up by name in the Router and must return a non-null fragment or
        // receiver.
        assertNotNull(((ReadMineHomeService) router.getService("ReadMineHomeService")).getMineHomeFragment());
        assertNotNull(((ReadMediaHomeService) router.getService("ReadMediaHomeService")).getMediaHomeFragment());
        assertNotNull(((ReadDownloadBroadcastService) router.getService("ReadDownloadBroadcastService")).getReadDownloadBroadcastReceiver());
    }

    /** 像页面脚本那样调用桥对象 android 上的 @JavascriptInterface 方法 */
    private static void call(Object js, String name, Object... args) throws Exception {
        // getMethods includes inherited public methods, and every annotated overload with this
        // name is invoked. Arguments must match the parameter types, or invoke throws
        // IllegalArgumentException. setAccessible lets public methods of a non-public bridge class
        // be called.
        for (java.lang.reflect.Method m : js.getClass().getMethods())
            if (m.getName().equals(name) && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                m.setAccessible(true);
                m.invoke(js, args);
            }
    }

    @Test
    public void s7WebBridgeOpensDetailTogglesFavouriteAndVipStaysUnpaid() throws Exception {
        login();
        // The route helper takes extras as key/value pairs after the path.
        Activity web = route("DDComp://app/JsWebViewActivity", "title", "会员中心", "url", HttpClient.BASE_URL + "static/lsxy/member.html");
        assertEquals("会员中心", text(web, R.id.base_title));
        ShadowWebView sw = shadowOf((WebView) web.findViewById(R.id.my_webview));
        assertTrue(sw.getLastLoadedUrl().endsWith("static/lsxy/member.html"));
        // The page's scripts reach this bridge under the name "android".
        Object js = sw.getJavascriptInterface("android");
        call(js, "intentToQuestionDetail", "2");
        Activity detail = next(web);
        ShadowWebView dw = shadowOf((WebView) detail.findViewById(R.id.collection_webview));
        waitFor(() -> dw.getLastLoadDataWithBaseURL() != null);
        assertTrue(dw.getLastLoadDataWithBaseURL().data.contains("民法真题第2题"));
        // The same button toggles: the first click adds one collection record and the second
        // removes it again.
        detail.findViewById(R.id.ib_rightbtn).performClick();
        waitFor(() -> StubServer.records("collections").size() == 1 && "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        detail.findViewById(R.id.ib_rightbtn).performClick();
        waitFor(() -> StubServer.records("collections").isEmpty());

        // Picking the first payment option ends in a cancelled payment. The newest order must keep
        // status "0".
        call(js, "buyVip", "301", "199");
        shadowOf(dialog()).clickOnItem(0);
        waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        List<com.google.gson.JsonObject> orders = StubServer.records("orders");
        assertEquals("0", orders.get(orders.size() - 1).get("status").getAsString());
    }

    @Test
    public void s8SwitchServerLogsOutThereAndLaterRequestsReachTheNewAddress() throws Exception {
        login();
        // The new address points at the same stub server under a different host name, so both
        // addresses reach the same sessions.
        String old = HttpClient.BASE_URL, other = old.replace("127.0.0.1", "localhost");
        // Takes the first persisted cookie entry, keeps its second line, and cuts it at the first
        // ';' to get a name=value pair to replay.
        String cookie = app.getSharedPreferences("http_cookies", 0).getAll().values().iterator().next().toString().split("\n")[1].split(";")[0];
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals("", pref(HttpClient.TEST_URL));
        ((EditText) test.findViewById(R.id.test_et)).setText(other);
        test.findViewById(R.id.test_btn).performClick();
        waitFor(() -> other.equals(pref(HttpClient.TEST_URL)));
        // 退出请求到了在用的服务器：旧会话在那里已失效
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(old + "api/ask/askInfo/getTimes").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("\"code\":\"1002\""));
        assertEquals("", pref("userId"));
        assertTrue(events.contains("366:true"));
        assertEquals(com.pelrolio.logincomponent.LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        login();
        // BASE_URL is static and keeps the switched address after logging in again.
        assertEquals(other, HttpClient.BASE_URL);
    }
}
