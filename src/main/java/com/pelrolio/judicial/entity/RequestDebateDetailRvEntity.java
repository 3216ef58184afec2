/*
 * Paging request for the opinions under one debate: argumentId plus pageNum and pageSize.
 * getArgumentId returns an empty string in place of null. The two ints default to 0 if never set,
 * so set both before sending.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：案例辩论观点列表分页
 */
public class RequestDebateDetailRvEntity {

    private String argumentId;
    private int pageNum;
    private int pageSize;

    public String getArgumentId() {
        return argumentId == null ? "" : argumentId;
    }

    public void setArgumentId(String argumentId) {
        this.argumentId = argumentId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
