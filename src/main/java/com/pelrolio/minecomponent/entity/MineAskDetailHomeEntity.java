/*
 * Read-only question header; content holds the thread as raw JSON text that must be parsed
 * separately into message entities.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 提问详情：status "1" 已关闭，content 为对话记录的 JSON 数组字符串
 */
public class MineAskDetailHomeEntity {
    private String status;
    private String title;
    private String content;

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
