/*
 * Delegates to TextUtils, so null and zero-length strings both count as empty.
 */
package com.pelrolio.app.utils;

import android.text.TextUtils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
