/*
 * Read-only row of the user's question list: a String id for the question, plus title and summary
 * for display.
 */
package com.pelrolio.minecomponent.entity;

/**
 * 我的提问列表项
 */
public class MyAskFragmentEntity {
    private String id;
    private String title;
    private String summary;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
