/*
 * Read-only response envelope; with no setters or constructor, its fields can only be filled
 * reflectively, as Gson does.
 */
package com.pelrolio.app.base;

/**
 * 接口统一返回：code 为 "1" 表示成功
 */
public class BaseResultEntity<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
