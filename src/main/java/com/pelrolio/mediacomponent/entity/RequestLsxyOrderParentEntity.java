/*
 * Order request combining a user id with its list of item lines; the list reference is stored as
 * given, with no null check.
 */
package com.pelrolio.mediacomponent.entity;

import java.util.List;

/**
 * 下单请求：用户 id 与商品列表
 */
public class RequestLsxyOrderParentEntity {
    private String userId;
    private List<RequestLsxyOrderEntity> items;

    public RequestLsxyOrderParentEntity(String userId, List<RequestLsxyOrderEntity> items) {
        this.userId = userId;
        this.items = items;
    }
}
