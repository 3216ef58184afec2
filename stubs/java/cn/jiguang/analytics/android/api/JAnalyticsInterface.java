// Stand-in for the JAnalytics SDK (analytics is not rebuilt), written from its callers here:
// events are accepted and dropped.
package cn.jiguang.analytics.android.api;

import android.content.Context;

public class JAnalyticsInterface {
    public static void onEvent(Context context, Object event) {
    }
}
