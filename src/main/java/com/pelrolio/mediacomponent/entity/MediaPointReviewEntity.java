/*
 * Result of posting a comment, holding only its id.
 */
package com.pelrolio.mediacomponent.entity;

/**
 * 发表评论的结果
 */
public class MediaPointReviewEntity {
    private String id;

    public String getId() {
        return id;
    }
}
