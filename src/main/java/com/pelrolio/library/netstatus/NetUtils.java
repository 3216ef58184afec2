/*
 * Reads the active network from ConnectivityManager and reduces it to NONE, WIFI or MOBILE. The
 * two boolean helpers are both derived from that one classification.
 */
package com.pelrolio.library.netstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetUtils {

    public enum NetType {
        NONE, WIFI, MOBILE
    }

    public static boolean isNetworkConnected(Context context) {
        return getAPNType(context) != NetType.NONE;
    }

    public static boolean isWifiConnected(Context context) {
        return getAPNType(context) == NetType.WIFI;
    }

    public static NetType getAPNType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is present but not connected, both count as NONE.
        if (info == null || !info.isConnected()) {
            return NetType.NONE;
        }
        // Any connected type other than Wi-Fi is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetType.WIFI : NetType.MOBILE;
    }
}
