/*
 * Read-only list entry for a discussion: id, img and photo addresses, name, title, summary, and
 * two int counters, joinNums and followNums. The ints default to 0 when absent, so a missing count
 * cannot be told apart from a real zero, while the strings stay null.
 */
package com.pelrolio.judicial.entity;

/**
 * 功能：讨论分析列表条目
 */
public class ThinkingHomeListEntity {
    private String id;
    private String img;
    private String photo;
    private String name;
    private String title;
    private String summary;
    private int joinNums;
    private int followNums;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPhoto() {
        return photo;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getJoinNums() {
        return joinNums;
    }

    public int getFollowNums() {
        return followNums;
    }
}
