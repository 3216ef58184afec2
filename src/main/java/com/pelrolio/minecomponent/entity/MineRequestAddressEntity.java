/*
 * Write-only request body for changing the shipping address; only setters exist, so the fields are
 * read solely when the object is serialized.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 修改收货地址
 */
public class MineRequestAddressEntity {
    private String name;
    private String phone;
    private String address;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
