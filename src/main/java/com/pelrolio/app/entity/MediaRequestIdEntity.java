/*
 * Request body with a single id; set from code but with no getter.
 */
package com.pelrolio.app.entity;

/**
 * 按 id 请求（点赞等）
 */
public class MediaRequestIdEntity {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
