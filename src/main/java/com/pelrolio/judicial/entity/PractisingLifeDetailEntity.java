/*
 * Read-only wrapper for one content string, null until filled.
 */
package com.pelrolio.judicial.entity;

/**
 * 执业生活/律师日志详情，content 为 HTML
 */
public class PractisingLifeDetailEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
