/*
 * Carries the year and subject category for a course request; both are set through setters, and
 * the class has no getters.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 主观题课程请求：年份与科目
 */
public class MediaRequestPointEntity {
    private String year;
    private String subjectCategory;

    public void setYear(String year) {
        this.year = year;
    }

    public void setSubjectCategory(String subjectCategory) {
        this.subjectCategory = subjectCategory;
    }
}
