/*
 * Read-only erratum row; pageNum is a String, so the list adapter prints it exactly as received,
 * without number formatting.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 勘误条目
 */
public class MineErrorEntity {
    private String id;
    private String bookName;
    private String pageNum;
    private String content;

    public String getId() {
        return id;
    }

    public String getBookName() {
        return bookName;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getContent() {
        return content;
    }
}
