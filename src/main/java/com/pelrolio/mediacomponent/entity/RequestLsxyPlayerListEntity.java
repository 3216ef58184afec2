/*
 * Holds a teacher id and a phase id, fixed when constructed, with no accessors.
 */
package com.pelrolio.mediacomponent.entity;

public class RequestLsxyPlayerListEntity {
    private String teacherId;
    private String phaseId;

    public RequestLsxyPlayerListEntity(String teacherId, String phaseId) {
        this.teacherId = teacherId;
        this.phaseId = phaseId;
    }
}
