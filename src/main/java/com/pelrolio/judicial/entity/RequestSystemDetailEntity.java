/*
 * Body fixed at construction to one messageId. It has no accessors.
 */
package com.pelrolio.judicial.entity;

public class RequestSystemDetailEntity {
    private String messageId;

    public RequestSystemDetailEntity(String messageId) {
        this.messageId = messageId;
    }
}
