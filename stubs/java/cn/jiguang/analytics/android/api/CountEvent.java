// Stand-in for JAnalytics' count event, written from its callers here.
package cn.jiguang.analytics.android.api;

public class CountEvent {
    public CountEvent(String eventId) {
    }
}
