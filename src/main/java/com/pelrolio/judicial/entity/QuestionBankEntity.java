/*
 * Read-only question entry with id, pic address, title and remarks, each null until filled from
 * outside.
 */
package com.pelrolio.judicial.entity;

/**
 * 题库列表中的一题
 */
public class QuestionBankEntity {
    private String id;
    private String pic;
    private String title;
    private String remarks;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getRemarks() {
        return remarks;
    }
}
