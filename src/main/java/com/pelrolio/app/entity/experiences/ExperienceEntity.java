/*
 * Read-only title and content pair; with no setters, values arrive only reflectively.
 */
package com.pelrolio.app.entity.experiences;

/**
 * 一篇过关经验
 */
public class ExperienceEntity {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
