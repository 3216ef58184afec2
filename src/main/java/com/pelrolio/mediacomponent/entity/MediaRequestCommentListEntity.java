/*
 * Comment list query: video id, page number and page size, set through setters only.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 评论列表请求
 */
public class MediaRequestCommentListEntity {
    private String videoId;
    private int pageNum;
    private int pageSize;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
