// Stand-in for the Alipay SDK (payment is not rebuilt), written from its callers here
// (MainActivity logs the SDK version; the app's Alipay wrapper pays through payV2).
// There is no Alipay here: every payment answers cancelled, i.e. unpaid (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String getVersion() {
        return "0";
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        return result;
    }
}
