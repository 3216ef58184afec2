/*
 * Read-only system message with id, image address, title, createDate, short intro, full content
 * and detailsLink. There are no setters, so every field stays null until filled from outside, and
 * callers must handle a missing image or link.
 */
package com.pelrolio.judicial.entity;

/**
 * 系统消息
 */
public class MessageEntity {
    private String messageId;
    private String imgUrl;
    private String title;
    private String createDate;
    private String briefIntroduce;
    private String content;
    private String detailsLink;

    public String getMessageId() {
        return messageId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBriefIntroduce() {
        return briefIntroduce;
    }

    public String getContent() {
        return content;
    }

    public String getDetailsLink() {
        return detailsLink;
    }
}
