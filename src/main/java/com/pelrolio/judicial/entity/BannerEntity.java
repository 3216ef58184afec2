/*
 * Read-only carousel entry holding an id, an image address and a detailsLink. With no setters, the
 * fields stay null until filled externally.
 */
package com.pelrolio.judicial.entity;

public class BannerEntity {
    private String id;
    private String imgUrl;
    private String detailsLink;

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDetailsLink() {
        return detailsLink;
    }
}
