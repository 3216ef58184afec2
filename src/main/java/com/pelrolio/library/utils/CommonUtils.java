/*
 * Small helpers for the success code check, empty strings and the app's version name.
 */
package com.pelrolio.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CommonUtils {

    /**
     * 接口返回码 "1" 表示成功
     */
    public static boolean isSuccess(String code) {
        // Only the exact string "1" counts as success; a null code gives false.
        return "1".equals(code);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string instead of throwing when the package cannot be found.
            return "";
        }
    }
}
