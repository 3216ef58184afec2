/*
 * Read-only holder for a banner's jump target: a type string plus teacher and phase ids, each null
 * until filled from outside.
 */
package com.pelrolio.judicial.entity;

/**
 * 轮播图跳转参数（detailsLink 中的 json）：type 1 为课程
 */
public class BannerJumpEntity {
    private String type;
    private String teacherId;
    private String phaseId;

    public String getType() {
        return type;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getPhaseId() {
        return phaseId;
    }
}
