/*
 * Base callback for the outcome of an HTTP request. Subclasses must supply onSuccess. The two
 * failure paths only log through TLog unless a subclass overrides them.
 */
package com.pelrolio.app.http;

import com.pelrolio.library.utils.TLog;

/**
 * 请求结果回调，全部在主线程执行
 */
public abstract class OnResultListener<T> {

    public abstract void onSuccess(T result);

    /**
     * HTTP 状态码非 2xx
     */
    public void onError(int code, String message) {
        TLog.e("OnResultListener", "onError " + code + " " + message);
    }

    /**
     * 网络异常或解析失败
     */
    public void onFailure(String message) {
        TLog.e("OnResultListener", "onFailure " + message);
    }
}
