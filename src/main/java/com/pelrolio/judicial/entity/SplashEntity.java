/*
 * Read-only splash ad with an image address, a detailsLink and a useable flag. The flag is kept as
 * a string.
 */
package com.pelrolio.judicial.entity;

/**
 * 启动页广告
 */
public class SplashEntity {
    private String imgUrl;
    private String detailsLink;
    private String useable;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailsLink() {
        return detailsLink;
    }

    public String getUseable() {
        return useable;
    }
}
