/*
 * Replaces empty API fields with defaults, treating null, "" and the literal text "null" as empty.
 */
package com.pelrolio.library.utils;

import android.text.TextUtils;

/**
 * 接口字段为空（含 "null"）时给出默认值
 */
public class StringEmptyUtils {

    private static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str);
    }

    public static String isEmptyResuleString(String str) {
        return isEmpty(str) ? "" : str;
    }

    /**
     * For example, "null" becomes "0", while "12" is returned unchanged.
     */
    public static String isEmptyResuleStringInt(String str) {
        return isEmpty(str) ? "0" : str;
    }

    /**
     * Behaves exactly like isEmptyResuleStringInt.
     */
    public static String isEmptyResuleString1(String str) {
        return isEmptyResuleStringInt(str);
    }
}
