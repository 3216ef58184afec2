/*
 * Write-only body carrying a userId. It has no getter.
 */
package com.pelrolio.judicial.entity;

public class RequestIdEntity {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
