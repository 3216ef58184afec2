/*
 * Order body fixed at construction; it keeps the caller's items list itself, not a copy.
 */
package com.pelrolio.app.entity;

import java.util.List;

/**
 * 下单请求：用户 id 与商品列表
 */
public class RequestLsxyOrderPayEntity {
    private String userId;
    private List<RequestLsxyOrderIdEntity> items;

    public RequestLsxyOrderPayEntity(String userId, List<RequestLsxyOrderIdEntity> items) {
        this.userId = userId;
        this.items = items;
    }
}
