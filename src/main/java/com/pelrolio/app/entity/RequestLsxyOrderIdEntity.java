/*
 * Order line fixed at construction; quantity is held as a string.
 */
package com.pelrolio.app.entity;

/**
 * 下单商品：商品 id 与数量
 */
public class RequestLsxyOrderIdEntity {
    private String productId;
    private String num;

    public RequestLsxyOrderIdEntity(String productId, String num) {
        this.productId = productId;
        this.num = num;
    }
}
