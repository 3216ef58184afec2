/*
 * Banner item that keeps the image URL, which getUrl returns for display.
 */
package com.pelrolio.library.widgets.banner;

/**
 * 轮播图一项，显示 url 指向的图片
 */
public class ADInfo {
    private String url;

    public ADInfo(String id, String url, String content, String type) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
