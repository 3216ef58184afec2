/*
 * Read-only discussion detail: title, name, content, photo and material strings, plus summaryNum
 * and analyNum. Those two counts are strings, unlike the int counters in ThinkingHomeListEntity,
 * so they must be parsed before any arithmetic.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：讨论分析详情
 */
public class ThinkingDetailEetity {
    private String title;
    private String name;
    private String content;
    private String photo;
    private String material;
    private String summaryNum;
    private String analyNum;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMaterial() {
        return material;
    }

    public String getSummaryNum() {
        return summaryNum;
    }

    public String getAnalyNum() {
        return analyNum;
    }
}
