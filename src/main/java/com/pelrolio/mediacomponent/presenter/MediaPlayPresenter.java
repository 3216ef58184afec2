/*
 * Contract to load one course's details by class id and upload days, with a tag for the request.
 */
package com.pelrolio.mediacomponent.presenter;

/**
 * 客观题课程详情
 */
public interface MediaPlayPresenter {
    void getMediaData(String requestTag, String classId, String uploadDays);
}
