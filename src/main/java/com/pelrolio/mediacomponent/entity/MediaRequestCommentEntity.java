/*
 * Fields of a new comment: type, video id, comment way and text. Each has only a setter, so
 * callers fill it in and pass the whole object on.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 发表评论请求
 */
public class MediaRequestCommentEntity {
    private String type;
    private String videoId;
    private String commentWay;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setCommentWay(String commentWay) {
        this.commentWay = commentWay;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
