/*
 * Read-only article card: id, name, brief, author, a showImage address and a separate teacherImg
 * address, so one card carries two images. All stay null until filled.
 */
package com.pelrolio.judicial.entity;

/**
 * 执业生活文章
 */
public class PractisingLifeEntity {
    private String id;
    private String name;
    private String brief;
    private String author;
    private String showImage;
    private String teacherImg;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getAuthor() {
        return author;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getTeacherImg() {
        return teacherImg;
    }
}
