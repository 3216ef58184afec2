/*
 * Write-only body with a single key string and no getter.
 */
package com.pelrolio.judicial.entity;

public class RequestShowIntanalsStoreEntity {
    private String key;

    public void setKey(String key) {
        this.key = key;
    }
}
