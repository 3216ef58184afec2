/*
 * Single-method callback that reports whether a payment ended in success, as a boolean.
 */
package com.pelrolio.app.view;

/********************************
 * 支付结果监听器
 ***************/
public interface PayResult {
    void isSuccess(boolean success);
}
