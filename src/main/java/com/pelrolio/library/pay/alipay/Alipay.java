// Stand-in for the Alipay payment call (payment is not rebuilt), written from its callers here:
// no Alipay client is present, so every payment answers cancelled (unpaid).
package com.pelrolio.library.pay.alipay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Alipay {
    private final AlipayResultCallBack callback;

    public Alipay(Context context, String payInfo, AlipayResultCallBack callback) {
        this.callback = callback;
    }

    public void doPay() {
        new Handler(Looper.getMainLooper()).post(callback::onCancel);
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
