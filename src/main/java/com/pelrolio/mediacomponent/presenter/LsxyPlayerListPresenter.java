package com.pelrolio.mediacomponent.presenter;

/**
 * 获取课程播放列表
 */
public interface LsxyPlayerListPresenter {
    /**
     * 根据老师、阶段和课程获取播放列表
     */
    void getPlayerList(String requestTag, String requestType, String teacherId, String phaseId, String courseId);
}
