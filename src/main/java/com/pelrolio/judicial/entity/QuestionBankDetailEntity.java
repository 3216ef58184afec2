/*
 * Read-only holder of one content string, null until filled.
 */
package com.pelrolio.judicial.entity;

/**
 * 问题详情，content 为 HTML
 */
public class QuestionBankDetailEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
