// Stand-in for JAnalytics' purchase event, written from its callers here.
package cn.jiguang.analytics.android.api;

public class PurchaseEvent {
    public PurchaseEvent(String goodsId, String goodsName, double price, boolean success, Currency currency, String goodsType, int count) {
    }
}
