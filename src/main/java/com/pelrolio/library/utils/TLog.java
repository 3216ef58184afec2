/*
 * Log wrapper that prints through android.util.Log only while the public static isLogEnable flag
 * is true.
 */
package com.pelrolio.library.utils;

import android.util.Log;

/**
 * 日志开关：关闭时不打印日志，错误页也只显示友好提示
 */
public class TLog {
    public static boolean isLogEnable = true;

    public static void e(String tag, String msg) {
        if (isLogEnable) {
            // String.valueOf turns a null message into the text "null" before it is logged.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isLogEnable) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
