/*
 * Read-only learning-page tab with a numeric id, a code string and a display name.
 */
package com.pelrolio.judicial.entity;

/**
 * 学习页tab：code 为 TJ/WT/TX/KC/SX
 */
public class HomeTabEntity {
    private int id;
    private String code;
    private String name;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
