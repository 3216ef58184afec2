package com.pelrolio.library.widgets.banner;

/**
 * 轮播图一项
 */
public class ADInfo {
    private String id;
    private String url;
    private String content;
    private String type;

    public ADInfo(String id, String url, String content, String type) {
        this.id = id;
        this.url = url;
        this.content = content;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }
}
