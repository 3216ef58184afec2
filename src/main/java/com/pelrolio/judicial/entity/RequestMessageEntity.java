/*
 * Write-only paging body. pageNum and pageSize default to 0 until set.
 */
package com.pelrolio.judicial.entity;

public class RequestMessageEntity {
    private int pageNum;
    private int pageSize;

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
