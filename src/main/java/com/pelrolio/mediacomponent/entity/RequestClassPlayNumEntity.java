/*
 * Request body with a single id, set through its only setter.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 播放次数请求
 */
public class RequestClassPlayNumEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
