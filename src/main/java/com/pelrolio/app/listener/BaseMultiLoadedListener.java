/*
 * Result callback for interactors. DiagnoseActivity implements it and sends onException to its
 * onError.
 */
package com.pelrolio.app.listener;

/**
 * 交互层回调，event_tag 区分请求种类
 */
public interface BaseMultiLoadedListener<T> {

    void onSuccess(int event_tag, T data);

    void onError(String msg);

    void onException(String msg);
}
