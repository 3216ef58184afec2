/*
 * Static wrapper over one private SharedPreferences file with typed put and get overloads. The
 * file is opened by init, or lazily by the first call that passes a context.
 */
package com.pelrolio.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的偏好存储，启动时由 Application 初始化
 */
public class SharePreferencesUtil {
    private static SharedPreferences sp;

    public static void init(Context context) {
        // MODE_PRIVATE keeps the "judicial_prefs" file readable only by this app.
        sp = context.getSharedPreferences("judicial_prefs", Context.MODE_PRIVATE);
    }

    private static SharedPreferences sp(Context context) {
        if (sp == null) {
            // Lazy initialization uses the application context so no Activity is held by the
            // static field.
            init(context.getApplicationContext());
        }
        return sp;
    }

    public static void putPreferences(String key, String value, Context context) {
        // apply updates memory at once and writes to disk in the background.
        sp(context).edit().putString(key, value).apply();
    }

    public static void putPreferences(String key, boolean value, Context context) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static void putPreferences(String key, int value, Context context) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void putPreferences(String key, long value, Context context) {
        sp(context).edit().putLong(key, value).apply();
    }

    public static String getPreferences(String key, String defValue, Context context) {
        // As with SharedPreferences in general, reading a key stored under a different type throws
        // ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static boolean getPreferences(String key, boolean defValue, Context context) {
        return sp(context).getBoolean(key, defValue);
    }

    public static int getPreferences(String key, int defValue, Context context) {
        return sp(context).getInt(key, defValue);
    }

    public static long getPreferences(String key, long defValue, Context context) {
        return sp(context).getLong(key, defValue);
    }

    /**
     * 清空整个偏好存储；服务器地址（HttpClient.TEST_URL 键）是本机的设置，保留
     */
    public static void clear() {
        // Reads the "TEST_URL" value first; when the key is absent, "" is written back.
        String url = sp.getString("TEST_URL", "");
        // The editor runs clear before any puts in the same commit whatever the call order, so
        // "TEST_URL" survives the wipe.
        sp.edit().clear().putString("TEST_URL", url).apply();
    }
}
