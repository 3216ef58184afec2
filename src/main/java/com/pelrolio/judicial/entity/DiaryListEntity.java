/*
 * Read-only lawyer card for the diary list: id, name, showImage address, direction and planning
 * text. All are strings and stay null until filled externally.
 */
package com.pelrolio.judicial.entity;

/**
 * 写实习日记的律师
 */
public class DiaryListEntity {
    private String id;
    private String name;
    private String showImage;
    private String direction;
    private String planning;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getDirection() {
        return direction;
    }

    public String getPlanning() {
        return planning;
    }
}
