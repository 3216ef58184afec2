/*
 * Menu item set entirely through its constructor and fixed afterwards. icon and img are ints, and
 * title, content and info are strings. Argument order matters: icon and img share a type, so
 * swapping them still compiles.
 */
package com.pelrolio.judicial.entity;

/**
 * 法考备考菜单项
 */
public class PreparationsEntity {
    private int icon;
    private String title;
    private String content;
    private String info;
    private int img;

    public PreparationsEntity(int icon, String title, String content, String info, int img) {
        this.icon = icon;
        this.title = title;
        this.content = content;
        this.info = info;
        this.img = img;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getInfo() {
        return info;
    }

    public int getImg() {
        return img;
    }
}
