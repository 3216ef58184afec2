/*
 * Write-only request shared by two calls: the erratum list needs only lawId, while feedback fills
 * subId, book name, page and content. Fields left unset stay null.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 勘误列表（lawId）与勘误反馈（subId、书名、页码、内容）的请求
 */
public class MineRequestLawIdEntity {
    private String lawId;
    private String subId;
    private String bookName;
    /**
     * The page is sent as text, matching the String page number in MineErrorEntity.
     */
    private String pageNum;
    private String content;

    public void setLawId(String lawId) {
        this.lawId = lawId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
