/*
 * Replaces a page's content with state layouts (network error, generic error, empty, loading and
 * countdown loading) through an IVaryViewHelper, and puts the original content back on restore.
 * Each show method inflates a fresh layout with helper.inflate, fills in its text, optionally
 * attaches a click listener, then hands the layout to helper.showLayout. The error and empty
 * states always pass true to showLayout, while both loading states pass the caller's isTopView.
 */
package com.pelrolio.library.loading;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolio.library.R;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.library.utils.SharePreferencesUtil;
import com.pelrolio.library.utils.TLog;
import com.pelrolio.library.widgets.timer.CountDownButton;

/**
* <p>描述：控制页面状态的类
* <p>
* <p>
 */
public class VaryViewHelperController {
    /**
     * Every inflate, show and restore step is delegated to this helper, and the controller holds
     * no other state.
     */
    private IVaryViewHelper helper;

    public VaryViewHelperController(View view) {
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    /**
     * 显示无网络的错误提示布局
     *
     * @param onClickListener 点击重新加载
     */
    public void showNetworkError(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.network);
        TextView wifiRetry = layout.findViewById(R.id.network_connect);
        // The listener goes only on the retry text, not the whole layout, and a null listener
        // leaves that text without a handler.
        if (onClickListener != null) {
            wifiRetry.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout, true);
    }
    /**
     * 显示未知错误的错误提示布局
     *
     * @param errorMsg        错误提示
     * @param onClickListener 点击重新加载
     */
    public void showError(String errorMsg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.message);
        TextView info = layout.findViewById(R.id.message_info);
        // A non-empty message is shown as-is only while TLog.isLogEnable is true. Otherwise, and
        // whenever the message is empty, the friendly error string resource appears instead.
        if (!CommonUtils.isEmpty(errorMsg)) {
            if (TLog.isLogEnable) {
                info.setText(errorMsg);
            } else {
                info.setText(helper.getContext().getResources().getString(R.string.common_error_friendly_msg));
            }
        } else {
            info.setText(helper.getContext().getResources().getString(R.string.common_error_friendly_msg));
        }
        ImageView iconMsg = layout.findViewById(R.id.message_icon);
        iconMsg.setImageResource(R.drawable.common_no_wifi);
        // Unlike showNetworkError, the listener covers the whole layout, so a tap anywhere on it
        // triggers the listener.
        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout, true);
    }
    /**
     * 显示 接口data数组为空或者其他需要显示为空的布局
     *
     * @param errorMsg        提示内容
     * @param onClickListener 点击重新加载
     */
    public void showEmpty(String errorMsg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.message);
        TextView info = layout.findViewById(R.id.message_info);
        // Unlike showError, a non-empty message is shown whether or not logging is enabled, and an
        // empty message falls back to the common empty string.
        if (!CommonUtils.isEmpty(errorMsg)) {
            info.setText(errorMsg);
        } else {
            info.setText(helper.getContext().getResources().getString(R.string.common_empty_msg));
        }
        ImageView iconMsg = layout.findViewById(R.id.message_icon);
        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout, true);
    }

    /**
     * 显示加载中..的提示布局否话框
     *
     * @param msg       内容
     * @param isTopView 是否铺满全屏 true为覆盖当前页面
     */
    public void showLoading(String msg, boolean isTopView) {
        View layout = helper.inflate(R.layout.loading);
        // With an empty msg, the loading text keeps the layout's own default.
        if (!CommonUtils.isEmpty(msg)) {
            TextView info = layout.findViewById(R.id.loading_msg);
            info.setText(msg);
        }
        helper.showLayout(layout, isTopView);
    }

    /**
     * 显示加载中..的提示布局否话框
     *
     * @param msg       内容
     * @param isTopView 是否铺满全屏 true为覆盖当前页面
     */
    public void showCountdownLoading(String msg, boolean isTopView, boolean hasThread, CountDownButton.onFinishListener onFinishListener) {
        View layout = helper.inflate(R.layout.loading_time);
        TextView info = layout.findViewById(R.id.loading_msg);
        CountDownButton countDown = layout.findViewById(R.id.cd_tv);
        if (!CommonUtils.isEmpty(msg)) {
            info.setText(msg);
            // The countdown length is read from the out_time preference, which defaults to 0. It
            // is read only when msg is non-empty.
            int out_time = SharePreferencesUtil.getPreferences("out_time", 0, helper.getContext());
            // A positive value swaps the message for the countdown. For example, out_time 30
            // counts down from 30 in 1000 ms steps, formatted with the %ds pattern. Zero or a
            // negative value keeps the message and hides the countdown.
            if (out_time > 0) {
                info.setVisibility(View.GONE);
                countDown.setVisibility(View.VISIBLE);
                countDown.setCountDown(out_time, 1000L, "老师判卷倒计时 %ds");
            } else {
                info.setVisibility(View.VISIBLE);
                countDown.setVisibility(View.GONE);
            }
            // The finish listener is attached whenever msg is non-empty, even when the countdown
            // stays hidden.
            countDown.setOnFinishListener(onFinishListener);
        }else {
            info.setVisibility(View.VISIBLE);
            countDown.setVisibility(View.GONE);
        }
        helper.showLayout(layout, isTopView);
    }

    /**
     * 设置回原来的状态
     */
    public void restore() {
        helper.restoreView();
    }
}
