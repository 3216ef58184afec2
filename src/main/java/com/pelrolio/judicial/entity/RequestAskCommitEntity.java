/*
 * Question submission body with title, content and imgs. Every getter turns null into an empty
 * string, so readers never get null, while the stored field itself can still be null.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：提问
 */
public class RequestAskCommitEntity {

    private String title;//标题
    private String content;//问题描述
    private String imgs;//图片地址，逗号分隔

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgs() {
        return imgs == null ? "" : imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
