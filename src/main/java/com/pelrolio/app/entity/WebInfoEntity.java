/*
 * Holds a single title that can be read but not set from code.
 */
package com.pelrolio.app.entity;

public class WebInfoEntity {
    private String title;

    public String getTitle() {
        return title;
    }
}
