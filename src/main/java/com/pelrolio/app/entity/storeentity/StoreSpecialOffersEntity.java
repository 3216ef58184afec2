/*
 * Read-only coupon with an int id and a display name; that id is what a commodity's
 * specialOffersId holds once a coupon is chosen.
 */
package com.pelrolio.app.entity.storeentity;

/**
 * 商品优惠券
 */
public class StoreSpecialOffersEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
