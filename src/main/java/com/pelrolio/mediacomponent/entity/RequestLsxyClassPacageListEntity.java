/*
 * Holds one law id, fixed when constructed, with no accessors.
 */
package com.pelrolio.mediacomponent.entity;

public class RequestLsxyClassPacageListEntity {

    private String lawId;

    public RequestLsxyClassPacageListEntity(String lawId) {
        this.lawId = lawId;
    }
}
