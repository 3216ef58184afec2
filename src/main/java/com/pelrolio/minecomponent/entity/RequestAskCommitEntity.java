/*
 * Write-only body for a follow-up or close request; images travel as one string, and unset fields
 * stay null.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 追问或关闭问题的请求
 */
public class RequestAskCommitEntity {
    private String id;
    private String content;
    private String imgs;

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }
}
