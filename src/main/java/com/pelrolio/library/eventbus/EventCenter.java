/*
 * Immutable event object carrying an int event code and a payload of any type. Both values are
 * fixed at construction, and the class only exposes them through getters.
 */
package com.pelrolio.library.eventbus;

/**
 * EventBus 上传递的事件：事件码 + 数据
 */
public class EventCenter<T> {
    private final int eventCode;
    private final T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

    public int getEventCode() {
        return eventCode;
    }

    public T getData() {
        return data;
    }
}
