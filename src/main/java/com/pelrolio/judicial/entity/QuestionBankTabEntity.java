/*
 * Read-only category with an id and a display name, both strings.
 */
package com.pelrolio.judicial.entity;

/**
 * 题库类型
 */
public class QuestionBankTabEntity {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
