/*
 * Store item shared by the detail page and the cart. Server-side fields are read-only. quantity,
 * checked and specialOffersId are local cart state, starting at 1, false and -1.
 */
package com.pelrolio.app.entity.storeentity;

import java.util.ArrayList;

/**
 * 商城商品（详情与购物车共用）；type 3 直播、4 面授；specialOffersId 为选中的优惠券，-1 不使用
 */
public class StoreCommodityEntity {
    private int id;
    private String name;
    private String remarks;
    private String smPic;
    private String labelUrl;
    private double yhj;
    private int type;
    private ArrayList<StoreSpecialOffersEntity> productCouponList;
    /**
     * A new item starts at one unit.
     */
    private int quantity = 1;
    private boolean checked;
    /**
     * Clear the choice by resetting to -1, not 0, since 0 would read as a coupon id.
     */
    private int specialOffersId = -1;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getSmPic() {
        return smPic;
    }

    public String getLabelUrl() {
        return labelUrl;
    }

    public double getYhj() {
        return yhj;
    }

    public int getType() {
        return type;
    }

    public ArrayList<StoreSpecialOffersEntity> getProductCouponList() {
        return productCouponList;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getSpecialOffersId() {
        return specialOffersId;
    }

    public void setSpecialOffersId(int specialOffersId) {
        this.specialOffersId = specialOffersId;
    }
}
