/*
 * Presenter contract for the subjective course screen: load courses, load a page of comments, and
 * post a comment. isRefresh records which UI action started a comment load.
 */
package com.pelrolio.mediacomponent.presenter;

import android.content.Context;

/**
 * 主观题课程、评论列表与发表评论
 */
public interface MediaPointAudioPresenter {
    void requestAudio(Context context, String year, String subjectCategory);

    /**
     * @param isRefresh 由下拉刷新/加载更多发起（true）或由评论按钮发起（false）
     */
    void requestCommentList(Context context, boolean isRefresh, String videoId, int pageNum);

    void requestComment(Context context, String type, String videoId, String commentWay, String content);
}
