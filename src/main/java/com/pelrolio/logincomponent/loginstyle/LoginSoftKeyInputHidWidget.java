/*
 * Looks up the platform's status_bar_height dimension by name.
 */
package com.pelrolio.logincomponent.loginstyle;

import android.app.Activity;

/**
 * 软键盘相关工具
 */
public class LoginSoftKeyInputHidWidget {
    //状态栏高度
    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no match is found, so the height falls back to 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
