// Stand-in for the Baijiayun SDK's LogUtils, written from its callers here: writes to the Android log.
package com.baijiayun.plugins.database.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("LogUtils", msg);
    }
}
