/*
 * Holds the parent argument id, a debate flag and the text of a new point or reply. Each getter
 * turns an unset or null field into an empty string, so callers reading these values never receive
 * null.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：发表观点 或者 回复
 */
public class RequestDebateSendCommentEntity {

    private String argumentId;//上一级观点ID
    private String debateFlag;//观点标记
    private String content;//观点内容

    public String getArgumentId() {
        return argumentId == null?"":argumentId;
    }

    public void setArgumentId(String argumentId) {
        this.argumentId = argumentId;
    }

    public String getDebateFlag() {
        return debateFlag == null?"":debateFlag;
    }

    public void setDebateFlag(String debateFlag) {
        this.debateFlag = debateFlag;
    }

    public String getContent() {
        return content == null?"":content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
