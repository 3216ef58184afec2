/*
 * Opinion submission body with linkId and content. Both getters return an empty string in place of
 * null, so a missing value is never read through them as null.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：提交讨论分析观点
 */
public class RequestThinkingSubmitEntity {

    private String linkId;//讨论分析id
    private String content;//观点内容

    public String getLinkId() {
        return linkId == null ? "" : linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
