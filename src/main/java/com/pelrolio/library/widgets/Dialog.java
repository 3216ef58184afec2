/*
 * Builds the app's AlertDialogs and reports the user's choice through small listener interfaces.
 * Most confirm and cancel dialogs share one button listener that sends the positive button to
 * confirm and every other button to cancel. List dialogs instead pass the chosen item text or its
 * index. A dialog set non-cancelable can only be closed through its buttons or items.
 */
package com.pelrolio.library.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 常用对话框
 */
public class Dialog {

    public interface DialogClickListener {
        void confirm();

        void cancel();
    }

    public interface DialogItemClickListener {
        void confirm(String result);
    }

    public interface DialogPayClickListener {
        void confirm(String result);

        void cancle();
    }

    public interface DialogCouponClickListener {
        void confirm();
    }

    public interface DialogDoenloadClickListener {
        void confirm(int position);
    }

    public static void showSelectDialog(Context context, String msg, DialogClickListener listener) {
        // Uses the fixed title "提示" and delegates to the four-argument overload.
        showSelectDialog(context, "提示", msg, listener);
    }

    public static void showSelectDialog(Context context, String title, String msg, final DialogClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", buttons(listener))
                .setNegativeButton("取消", buttons(listener))
                .show();
    }

    /**
     * 确定键回调 confirm，其余键回调 cancel
     */
    private static DialogInterface.OnClickListener buttons(final DialogClickListener listener) {
        // A separate listener instance is created for each button, but all of them dispatch the
        // same way on which.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.confirm();
                } else {
                    listener.cancel();
                }
            }
        };
    }

    public static void showListDialog(Context context, String title, final String[] items, final DialogItemClickListener listener) {
        new AlertDialog.Builder(context).setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items, so the listener receives the chosen label
                        // text rather than its position.
                        listener.confirm(items[which]);
                    }
                })
                .show();
    }

    public static void ShowPayDialog(Context context, String price, final DialogPayClickListener listener) {
        final String[] items = {"支付宝", "微信"};
        // 选项的 which 从 0 起，取消键为负
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, tapping "微信" gives which 1, so confirm receives "微信"; the negative
                // button's which is below zero and goes to cancle.
                if (which >= 0) {
                    listener.confirm(items[which]);
                } else {
                    listener.cancle();
                }
            }
        };
        // setCancelable(false) blocks back-key and outside-touch dismissal, so the dialog closes
        // only through an item or the cancel button.
        new AlertDialog.Builder(context).setTitle("支付金额：" + price).setCancelable(false)
                .setItems(items, click)
                .setNegativeButton("取消", click)
                .show();
    }

    /**
     * @param cancelable false 为强制更新，只能点更新
     */
    public static void ShowUpdateVersionDialog(Context context, String remarks, final DialogClickListener listener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(remarks)
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", buttons(listener));
        // Without a negative button and with cancelable false, the user can only choose to update.
        if (cancelable) {
            builder.setNegativeButton("以后再说", buttons(listener));
        }
        builder.show();
    }

    public static void showUpdate(Context context, String remarks, boolean cancelable, final DialogCouponClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("发现新版本").setMessage(remarks)
                .setCancelable(cancelable)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every positive click calls confirm; the optional negative button has no
                        // listener and only dismisses the dialog.
                        listener.confirm();
                    }
                });
        if (cancelable) {
            // Only the positive button is wired here, so dismissing the dialog produces no
            // callback.
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    public static void showAskTipDialog(Context context, String num, final DialogClickListener listener) {
        new AlertDialog.Builder(context).setTitle("提问须知")
                .setMessage("每位用户每天最多可提问" + num + "次，请描述清楚问题，老师会尽快解答。")
                .setPositiveButton("我知道了", buttons(listener))
                .setNegativeButton("取消", buttons(listener))
                .show();
    }

    public static void showAskCommitDialog(Context context, final DialogClickListener listener) {
        // This dialog is non-cancelable and has one button, so leaving it always calls confirm.
        new AlertDialog.Builder(context).setTitle("提交成功").setMessage("问题已提交，老师解答后会通知你。")
                .setCancelable(false)
                .setPositiveButton("确定", buttons(listener))
                .show();
    }

    public static void showDownloadDialog(Context context, final DialogDoenloadClickListener listener) {
        new AlertDialog.Builder(context).setTitle("选择下载类型")
                .setItems(new String[]{"全部类型", "只下载视频(mp4)", "只下载音频(mp3)"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Passes the raw index: 0 for all types, 1 for video only and 2 for audio
                        // only.
                        listener.confirm(which);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
