/*
 * One order line pairing a product id with a quantity, both fixed at construction; the quantity is
 * kept as a string.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 下单商品：商品 id 与数量
 */
public class RequestLsxyOrderEntity {
    private String productId;
    private String num;

    public RequestLsxyOrderEntity(String productId, String num) {
        this.productId = productId;
        this.num = num;
    }
}
