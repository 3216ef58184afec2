/*
 * Holds the id of the debate point being liked; an unset id reads back as an empty string.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：案例辩论点赞
 */
public class RequestDebatePraiseEntity {

    private String debateId;//	观点Id

    public String getDebateId() {
        return debateId == null ? "":debateId;
    }

    public void setDebateId(String debateId) {
        this.debateId = debateId;
    }
}
