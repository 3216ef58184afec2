/*
 * Holds one course's name, subject id, year, phase name and play type, all as strings with getters
 * only. Nothing in this class assigns them, so each stays null unless something outside writes the
 * fields directly.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 免费课堂里的一门主观题课程：名称、科目 id、年份、阶段、播放方式（1 视频，2 要点背诵）
 */
public class MediaSubjectEntity {
    private String name;
    private String subjectiveId;
    private String year;
    private String phaseName;
    private String playType;

    public String getName() {
        return name;
    }

    public String getSubjectiveId() {
        return subjectiveId;
    }

    public String getYear() {
        return year;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public String getPlayType() {
        return playType;
    }
}
