/*
 * Read-only course item with id, title and imgUrl. The title and imgUrl are what TrainingGvAdapter
 * shows in each grid cell.
 */
package com.pelrolio.judicial.entity;

/**
 * 特训营课程
 */
public class TrainingListEntity {
    private String id;
    private String title;
    private String imgUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
