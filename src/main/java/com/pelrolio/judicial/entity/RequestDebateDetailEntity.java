/*
 * Holds an argument id; the getter returns an empty string instead of null when none was set.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：根据观点id查询观点详情
 */
public class RequestDebateDetailEntity {

    private String argumentId;

    public String getArgumentId() {
        return argumentId == null?"":argumentId;
    }

    public void setArgumentId(String argumentId) {
        this.argumentId = argumentId;
    }
}
