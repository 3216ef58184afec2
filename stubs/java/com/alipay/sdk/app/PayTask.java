// Stand-in for the Alipay SDK (payment is not rebuilt), written from its caller here (MainActivity,
// which only logs the SDK version).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "0";
    }
}
