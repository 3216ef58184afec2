// Stand-in for JAnalytics' currency, written from its callers here.
package cn.jiguang.analytics.android.api;

public enum Currency {
    CNY
}
