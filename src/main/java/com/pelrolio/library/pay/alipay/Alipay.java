/*
 * Runs an Alipay payment off the main thread and reports the outcome on the main thread. doPay
 * calls PayTask.payV2 on a new thread, reads "resultStatus" from the result and posts one callback
 * to the main looper. Codes 9000, 8000, 6001 and 6002 map to success, dealing, cancel and network
 * error, and any other status maps to ERROR_PAY.
 */
package com.pelrolio.library.pay.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：后台线程调用 PayTask.payV2，按返回的 resultStatus 在主线程回调
 */
public class Alipay {
    public static final int ERROR_RESULT = 1;
    public static final int ERROR_PAY = 2;
    public static final int ERROR_NETWORK = 3;

    private final Activity activity;
    private final String payParam;
    private final AlipayResultCallBack callback;

    public Alipay(Context context, String payParam, AlipayResultCallBack callback) {
        // The context must be an Activity, because PayTask needs one; any other context fails this
        // cast.
        this.activity = (Activity) context;
        this.payParam = payParam;
        this.callback = callback;
    }

    public void doPay() {
        // The handler is bound to the main looper, so callbacks run on the UI thread whichever
        // thread calls doPay.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment finishes, which is why it runs on its own thread;
                // the true argument asks the SDK to show its loading UI.
                Map<String, String> result = new PayTask(activity).payV2(payParam, true);
                final String status = result == null ? null : result.get("resultStatus");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null result map, or a map without "resultStatus", is reported as
                        // ERROR_RESULT.
                        if (status == null) {
                            callback.onError(ERROR_RESULT);
                        } else if ("9000".equals(status)) {
                            callback.onSuccess();
                        } else if ("8000".equals(status)) {
                            callback.onDealing();
                        } else if ("6001".equals(status)) {
                            callback.onCancel();
                        } else if ("6002".equals(status)) {
                            callback.onError(ERROR_NETWORK);
                        } else {
                            callback.onError(ERROR_PAY);
                        }
                    }
                });
            }
        }).start();
    }

    public interface AlipayResultCallBack {
        void onSuccess();

        void onDealing();

        void onError(int error_code);

        void onCancel();
    }
}
