/*
 * Read-only tab with name, year and qsId, all strings. year is not parsed as a number.
 */
package com.pelrolio.judicial.entity;

/**
 * 特训营tab
 */
public class TrainingTabEntity {
    private String name;
    private String year;
    private String qsId;

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getQsId() {
        return qsId;
    }
}
