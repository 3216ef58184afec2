/*
 * Shows the launch screen, asks for runtime permissions, and then after two seconds opens either
 * the guide screen or an optional advertisement that leads to the main screen. Permission handling
 * ends in init(). It compares the stored version name with the running one to pick guide or
 * advertisement, and it records the running version. In parallel, the presenter delivers
 * advertisement data through getSplashAdvertisement, filling imageUrl, loadUrl and title, which
 * goAdvertisement reads later. Delayed navigation and countdown ticks go through mHandler on the
 * main looper, because the Timer fires on its own thread. The messageId received at launch is
 * passed on to whichever screen ends the flow.
 */
package com.pelrolio.judicial.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.app.base.BaseWebActivity;
import com.pelrolio.app.utils.JumpToTianMaoUtils;
import com.pelrolio.app.utils.PermissionHelper;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.SplashEntity;
import com.pelrolio.judicial.presenter.SplashPresenter;
import com.pelrolio.judicial.presenter.impl.SplashPresenterImpl;
import com.pelrolio.judicial.view.SplashView;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.GlideUtils;
import com.pelrolio.library.widgets.Dialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开屏页加启动页
 */
public class SplashActivity extends BaseActivity implements SplashView {

    /**
     * Message codes handled by mHandler: the two delayed navigation targets and one countdown
     * tick.
     */
    private final static int GO_GUIDE = 1001;
    private final static int GO_ADVERTISEMENT = 1002;
    private final static int START_TIMER = 1003;
    private final static String SHAREDPREFERENCES_NAME = "first_pref";
    private final static long SPLASH_DELAY_MILLIS_LONG = 3000;  //启动延时 有广告的
    private final static long SPLASH_DELAY_MILLIS_SHORT = 2000; //启动延时 没有广告的
    /**
     * Used by startTimer as both the first delay and the period of the countdown ticks, in
     * milliseconds.
     */
    private final static long TIMER = 1000; //广告页的倒计时
    private PermissionHelper mPermissionHelper;
    /**
     * True when the version name stored by an earlier launch equals the running version name.
     */
    private boolean isNoFirstIn = false;
    private ImageView image;   //启动页期初的图片
    private TextView tv;
    private Timer timer;
    /**
     * These three fields stay null unless getSplashAdvertisement receives a non-empty value for
     * them.
     */
    private String imageUrl = null; // 广告图片
    private String loadUrl = null;//广告图片的跳转链接
    private String title = null;//广告图片的title;
    /**
     * Read from the launch extras and forwarded under the same "SYSTEM_BUNDLE_ID" key to the guide
     * or main screen.
     */
    private String messageId;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_splash;
    }

    /**
     * 跳转App首页
     */
    private void goHome() {
        Bundle bundle = new Bundle();
        bundle.putString("SYSTEM_BUNDLE_ID", messageId);
        readyGoThenKill(MainActivity.class, bundle);
    }

    /**
     * 跳转启动页广告
     */
    private void goAdvertisement() {
        // A null image means no advertisement data had arrived by the time GO_ADVERTISEMENT was
        // handled, or it had no image, so the advertisement is skipped.
        if (imageUrl == null) {
            goHome();
        } else {
            // tv shows the countdown and also works as a skip button through its click listener.
            tv.setVisibility(View.VISIBLE);
            image.setClickable(true);
            GlideUtils.loadBanner(mContext, imageUrl, image);
            // The countdown starts when the image load is requested, not when the image has
            // finished loading.
            startTimer();
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // stopTimer cancels the countdown and already starts the home screen, so the
                    // advertisement target below is started after it.
                    stopTimer();
                    // If the link or the title is missing, a click only goes home.
                    if (loadUrl != null && title != null) {//跳转页面

                        if (loadUrl.contains(".tmall.")) {

                            // A link written as "a+b" is split on "+": part 0 ("a") is passed as
                            // the link and part 1 ("b") as the other argument. Without "+", "-1"
                            // fills that argument.
                            if (loadUrl.contains("+")) {
                                String[] stringUrl = loadUrl.split("\\+");
                                JumpToTianMaoUtils.totaoBao(mContext, stringUrl[1], stringUrl[0]);
                            } else {
                                JumpToTianMaoUtils.totaoBao(mContext, "-1", loadUrl);
                            }

                        } else {
                            // Any other link opens in the web screen with the advertisement title
                            // and no bottom bar.
                            Bundle bundle = new Bundle();
                            bundle.putString("BUNDLE_KEY_TITLE", title);
                            bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                            bundle.putString("BUNDLE_KEY_URL", loadUrl);
                            readyGo(BaseWebActivity.class, bundle);
                        }

                    }
                }
            });
        }
    }

    /**
     * 跳转App介绍页
     */
    private void goGuide() {
        Bundle bundle = new Bundle();
        bundle.putString("SYSTEM_BUNDLE_ID", messageId);
        readyGoThenKill(GuideActivity.class, bundle);
    }

    /**
     * 开始广告页倒计时
     */
    private void startTimer() {
        timer = new Timer();
        // The task runs on the Timer thread, so it only sends START_TIMER, and the handler changes
        // the text on the main thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(START_TIMER);
            }
        };
        // The first tick comes after one second and then one tick follows every second.
        timer.schedule(task, TIMER, TIMER);
    }

    /**
     * 停止倒计时并跳转首页
     */
    private void stopTimer() {
        // Both the skip button and the last tick reach this method. Nulling the timer lets a
        // second call and onDestroy skip the cancel.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Goes home even when no timer was running.
        goHome();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        if (extras != null) {
            messageId = extras.getString("SYSTEM_BUNDLE_ID");
        }

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    @Override
    protected void initViewsAndEvents() {
        // Views are looked up before permissions are requested, because messages that mHandler
        // later handles read tv and image.
        mToolbar.setVisibility(View.GONE);
        initViewAndOnclick();
        //6.0验证
        requestPermissions();
        // The advertisement request runs alongside the two-second delay. Its data is shown only if
        // it arrives before GO_ADVERTISEMENT is handled.
        SplashPresenter splashPresenter = new SplashPresenterImpl(mContext, this);
        splashPresenter.getData(TAG_LOG);

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }



    @Override
    protected void onNetworkDisConnected() {

    }


    private void initViewAndOnclick() {
        image = (ImageView) findViewById(R.id.splash_image);
        tv = (TextView) findViewById(R.id.splash_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTimer();
            }
        });

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    /**
     * 请求权限
     */
    public void requestPermissions() {
        mPermissionHelper = new PermissionHelper(this);
        // The listener is set before applyPermissions so that init runs once every requested
        // permission is granted.
        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
            @Override
            public void onAfterApplyAllPermission() {
                init();
            }
        });
        // Below API level M there are no runtime permissions to ask for, so init runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            init();
        } else if (mPermissionHelper.isAllRequestedPermissionGranted()) {
            init();
        } else {
            mPermissionHelper.applyPermissions();
        }
    }

    /**
     * The stored value is the version name of the last launch. equals compares it with the
     * running version, so the guide shows on first install and again after every version change.
     */
    private void init() {
        //判断是当前版本是否第一次安装
        isNoFirstIn = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE).
                getString("isFirstIn", "").equals(CommonUtils.getVersionName(mContext));
        // Both paths wait the same short delay. The first launch of a version goes to the guide,
        // and later launches go to the advertisement.
        if (isNoFirstIn) {
            mHandler.sendEmptyMessageDelayed(GO_ADVERTISEMENT, SPLASH_DELAY_MILLIS_SHORT);
        } else {
            mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS_SHORT);
        }
        // The version is stored right away, so the guide appears once per version even if the user
        // leaves before it opens.
        setGuided();
    }


    /**
     * 保存进入过app
     */
    private void setGuided() {
        // Writes the same file and key that init reads. apply saves asynchronously.
        SharedPreferences preferences = mContext.getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // 存入数据
        editor.putString("isFirstIn", CommonUtils.getVersionName(mContext));
        // 提交修改
        editor.apply();
    }


    /**
     * The handler is bound to the main looper so that sends from the Timer thread still update
     * views and navigate on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_GUIDE:
                    goGuide();
                    break;
                case GO_ADVERTISEMENT:
                    goAdvertisement();
                    break;
                case START_TIMER:
                    // Only the first character of the text is parsed, so the count must be a
                    // single digit. Starting from "3 关闭", the ticks show "2 关闭" and "1 关闭", and
                    // the third tick calls stopTimer.
                    int i = Integer.parseInt(tv.getText()
                            .subSequence(0, 1)
                            .toString());
                    if (i > 1) {
                        tv.setText(i - 1 + " 关闭");
                    } else {
                        stopTimer();
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers are passed on to the helper, which decides whether to call
        // onAfterApplyAllPermission.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are also passed on to the helper.
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 展示dialog  提醒去设置界面打开
     */
    private void dialog() {
        Dialog.showSelectDialog(mContext, getString(R.string.title_settings_dialog), getString(R.string.rationale_ask_again), new Dialog.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Settings
                        .ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                intent.setData(uri);
                mContext.startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void getSplashAdvertisement(ArrayList<SplashEntity> splashEntity) {
        // Only the first entry is used. Null or empty strings leave the matching field unchanged.
        if (splashEntity!=null && splashEntity.size()>0){
            String imgUrl = splashEntity.get(0).getImgUrl();
            String detailsLink = splashEntity.get(0).getDetailsLink();
            String useable = splashEntity.get(0).getUseable();
            if (imgUrl!=null && !"".equals(imgUrl)){
                imageUrl = imgUrl;
            }
            if (detailsLink!=null && !"".equals(detailsLink)){
                loadUrl = detailsLink;
            }

            // The useable value is stored as the title that the click handler requires before it
            // follows the link.
            if (useable!=null&&!"".equals(useable)){
                title =useable;
            }
            Log.e("splashImageUrl ",String.valueOf(splashEntity.get(0).getImgUrl()));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any further countdown ticks without going home.
        if (timer != null) {
            timer.cancel();
        }
        // Removes pending navigation and tick messages, so nothing navigates after the screen is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}
