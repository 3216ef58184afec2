/*
 * One entry of an upload plan, holding a date string and its content.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 免费课堂上传计划的一条：日期与内容
 */
public class MediaPlanEntity {
    private String uploadDate;
    private String content;

    public String getUploadDate() {
        return uploadDate;
    }

    public String getContent() {
        return content;
    }
}
