/*
 * Sets or clears the translucent status bar flag on a window, so content either draws beneath the
 * status bar or starts below it.
 */
package com.pelrolio.app.utils;

import android.view.Window;
import android.view.WindowManager;

public class WindowStateBarUtils {
    /**
     * 页面是否铺到透明状态栏下面
     */
    public static void setWindowStatus(Window window, boolean translucent) {
        if (translucent) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
