/*
 * Read-only payment response: code and message, with data kept as one raw string rather than
 * parsed fields.
 */
package com.pelrolio.judicial.entity;

/**
 * 支付渠道下单结果，data 为支付参数
 */
public class OrderPayBeen {
    private String code;
    private String data;
    private String message;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }
}
