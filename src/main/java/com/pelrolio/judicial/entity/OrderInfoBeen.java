/*
 * Read-only order response with code and message strings plus a nested DataBean holding the order
 * number. getData returns null if it was never filled, so check it before calling getOrderNo.
 */
package com.pelrolio.judicial.entity;

/**
 * 下单结果
 */
public class OrderInfoBeen {
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }
    }
}
