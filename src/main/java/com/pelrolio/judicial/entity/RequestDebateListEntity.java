/*
 * Paging request with pageNum and pageSize. Both default to 0 until their setters are called.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：案例辩论列表分页
 */
public class RequestDebateListEntity {

    private int pageNum;
    private int pageSize;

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
