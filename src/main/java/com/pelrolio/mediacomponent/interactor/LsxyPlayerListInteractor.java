/*
 * Contract for fetching a course video list by request type.
 */
package com.pelrolio.mediacomponent.interactor;

public interface LsxyPlayerListInteractor {
    void getPlayerList(String requestTag, String requestType, String teacherId, String phaseId, String courseId);
}
