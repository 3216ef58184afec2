/*
 * Read-only diary entry with id, name, brief and createDate. The date is kept as an unparsed
 * string.
 */
package com.pelrolio.judicial.entity;

/**
 * 一篇实习日记
 */
public class DiaryDetailEntity {
    private String id;
    private String name;
    private String brief;
    private String createDate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getCreateDate() {
        return createDate;
    }
}
