/*
 * Base Activity that fixes the setup order for subclasses and offers shared helpers. onCreate
 * applies the optional transition and status-bar choice, then reads extras, sets the layout, binds
 * views, optionally registers with EventBus and subscribes to network changes before
 * initViewsAndEvents. onDestroy undoes both registrations. EventBus events and network callbacks
 * go to abstract hooks. A controller created on first use around getLoadingTargetView swaps in
 * loading, error and network-error layouts.
 */
package com.pelrolio.library.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.pelrolio.library.R;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.loading.VaryViewHelperController;
import com.pelrolio.library.netstatus.NetStateReceiver;
import com.pelrolio.library.netstatus.NetUtils;
import com.pelrolio.library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import butterknife.ButterKnife;

/**
 * Activity 基类：取参数 -> 设置布局 -> 绑定控件 -> 注册 EventBus -> 初始化
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    public enum TransitionMode {
        LEFT, FADE
    }

    protected Context mContext;
    /**
     * 最近创建的 Activity 的类名，用作请求 tag 和日志 tag
     */
    protected static String TAG_LOG = null;
    private VaryViewHelperController mVaryViewHelperController;

    /**
     * One observer per Activity, so the removal in onDestroy drops exactly the one added in
     * onCreate.
     */
    private final NetStateReceiver.NetChangeObserver mNetChangeObserver = new NetStateReceiver.NetChangeObserver() {
        @Override
        public void onNetConnected(NetUtils.NetType type) {
            onNetworkConnected(type);
        }

        @Override
        public void onNetDisConnect() {
            onNetworkDisConnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; finish applies the same mode again, so opening and closing
        // use matching animations.
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(getOverridePendingTransitionMode());
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG_LOG = getClass().getSimpleName();
        // Translucency wins: when both hooks return true, only FLAG_TRANSLUCENT_STATUS is added
        // and the bar is not tinted. With the defaults, the bar is tinted with title_bg_new.
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (isApplyKitKatTranslucency()) {
            refreshStatusBar();
        }
        if (getIntent().getExtras() != null) {
            // Extras are read before setContentView, so subclasses can use them in
            // getContentViewLayoutID and initViewsAndEvents.
            getBundleExtras(getIntent().getExtras());
        }
        setContentView(getContentViewLayoutID());
        // Must follow setContentView, because ButterKnife looks up views in the inflated layout.
        ButterKnife.bind(this);
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        NetStateReceiver.registerObserver(mNetChangeObserver);
        // Runs last, once extras, bound views and both registrations are in place.
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        // isBindEventBusHere must return the same value here as in onCreate, or register and
        // unregister will not pair.
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            overridePendingTransition(getOverridePendingTransitionMode());
        }
    }

    /**
     * Any mode other than LEFT, null included, falls back to fade.
     */
    private void overridePendingTransition(TransitionMode mode) {
        if (mode == TransitionMode.LEFT) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 所有事件在发送线程同步交给 onEventComming
     */
    @Subscribe
    public void onEvent(EventCenter eventCenter) {
        onEventComming(eventCenter);
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(EventCenter eventCenter);

    protected abstract void onNetworkConnected(NetUtils.NetType type);

    protected abstract void onNetworkDisConnected();

    protected abstract boolean toggleOverridePendingTransition();

    protected abstract TransitionMode getOverridePendingTransitionMode();

    /**
     * 是否给状态栏着上标题栏的颜色
     */
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }

    /**
     * 是否让页面铺到透明状态栏下面
     */
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * 设置状态栏颜色
     */
    protected void setSystemBarTintDrawable(Drawable drawable) {
        // Only a ColorDrawable's colour is applied; any other drawable leaves the status bar
        // unchanged.
        if (drawable instanceof ColorDrawable) {
            getWindow().setStatusBarColor(((ColorDrawable) drawable).getColor());
        }
    }

    protected void refreshStatusBar() {
        refreshStatusBar(R.color.title_bg_new);
    }

    protected void refreshStatusBar(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }

    /**
     * 播放页竖屏时的黑色状态栏
     */
    protected void refreshStatusBar2() {
        getWindow().setStatusBarColor(Color.BLACK);
    }

    protected boolean isHorizontalScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void hideInputMethod() {
        // Hides the keyboard through the focused view's window token, and does nothing when no
        // view has focus.
        View focus = getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    protected void showInputMethod() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    protected void showToast(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    private VaryViewHelperController vary() {
        // Built once getLoadingTargetView returns a view; until then every loading and error
        // helper does nothing.
        if (mVaryViewHelperController == null && getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        return mVaryViewHelperController;
    }

    /**
     * @param isTopView true 时加载布局顶替目标 View，false 时浮在页面上
     */
    protected void showLoading(String msg, boolean isTopView) {
        if (vary() != null) {
            mVaryViewHelperController.showLoading(msg, isTopView);
        }
    }

    public void hideLoading() {
        if (vary() != null) {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        // False restores the target view, clearing loading or error; true shows the error with the
        // given click listener.
        if (!toggle) {
            hideLoading();
        } else if (vary() != null) {
            mVaryViewHelperController.showError(msg, onClickListener);
        }
    }

    protected void toggleNetworkError(boolean toggle, View.OnClickListener onClickListener) {
        if (!toggle) {
            hideLoading();
        } else if (vary() != null) {
            mVaryViewHelperController.showNetworkError(onClickListener);
        }
    }
}
