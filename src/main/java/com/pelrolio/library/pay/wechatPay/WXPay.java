/*
 * Starts WeChat payments through a process-wide IWXAPI created by init. doPay checks that the
 * WeChat client is installed and new enough for payments. It then copies the seven fields of the
 * server's JSON into a PayReq and sends it.
 */
package com.pelrolio.library.pay.wechatPay;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付：检查微信客户端，解析服务端下发的支付参数（JSON）并发起支付请求
 */
public class WXPay {
    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;

    /**
     * getInstance returns null until init has been called, and each init call replaces the
     * instance.
     */
    private static WXPay instance;
    private final IWXAPI api;

    private WXPay(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        instance = new WXPay(context, appId);
    }

    public static WXPay getInstance() {
        return instance;
    }

    public void doPay(String payParam, WXPayResultCallBack callback) {
        // A missing client, or one whose supported API is below PAY_SUPPORTED_SDK_INT, stops here
        // with NO_OR_LOW_WX.
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            callback.onError(NO_OR_LOW_WX);
            return;
        }
        try {
            // Any malformed JSON or missing key throws JSONException before sendReq, so no request
            // goes out and ERROR_PAY_PARAM is reported.
            JSONObject param = new JSONObject(payParam);
            PayReq req = new PayReq();
            req.appId = param.getString("appid");
            req.partnerId = param.getString("partnerid");
            req.prepayId = param.getString("prepayid");
            req.packageValue = param.getString("package");
            req.nonceStr = param.getString("noncestr");
            req.timeStamp = param.getString("timestamp");
            req.sign = param.getString("sign");
            // doPay itself reports only errors; once the request is sent, it makes no callback.
            api.sendReq(req);
        } catch (JSONException e) {
            callback.onError(ERROR_PAY_PARAM);
        }
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int error_code);

        void onCancel();
    }
}
