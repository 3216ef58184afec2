// Stand-in for the WeChat payment call (payment is not rebuilt), written from its callers here:
// no WeChat client is present, so every payment answers error 1 (WeChat missing, unpaid).
package com.pelrolio.library.pay.wechatPay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WXPay {
    private static WXPay instance;

    public static void init(Context context, String appId) {
        instance = new WXPay();
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParams, WXPayResultCallBack callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(1));
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
