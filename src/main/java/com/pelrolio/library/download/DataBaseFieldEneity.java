/*
 * Download record for a courseware item that adds class type, year and law name to the base
 * entity. The phase name is stored as the base package name. Creation time, invalid time, URL and
 * package id are left null.
 */
package com.pelrolio.library.download;

/**
 * 客观题(1)/主观题(2)课件的下载信息；按阶段名归入下载管理的课程包
 */
public class DataBaseFieldEneity extends LsxyDownloadEntity {
    private int classType;
    private String year;
    private String lawName;

    public DataBaseFieldEneity(int classType, String mediaType, String phaseName, String year, String lawName, String fileName, String mediaId, String teacherIcon) {
        super(mediaType, phaseName, fileName, mediaId, null, null, null, null, teacherIcon);
        this.classType = classType;
        this.year = year;
        this.lawName = lawName;
    }

    public int getClassType() {
        return classType;
    }

    public String getPhaseName() {
        return getPackageName();
    }

    public String getYear() {
        return year;
    }

    public String getLawName() {
        return lawName;
    }
}
