/*
 * Read-only tab entry with id, display name and type, all kept as strings, including the type.
 */
package com.pelrolio.judicial.entity;

/**
 * 365实务tab：type 1 律师日记，2 执业生活
 */
public class PracticeTabEntity {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
