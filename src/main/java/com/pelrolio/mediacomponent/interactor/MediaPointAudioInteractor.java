/*
 * Contract for the network calls behind the subjective course screen: fetch courses by year and
 * subject, page through comments, and post a comment.
 */
package com.pelrolio.mediacomponent.interactor;

import android.content.Context;

/**
 * 主观题课程、评论列表与发表评论的请求
 */
public interface MediaPointAudioInteractor {
    void requestAudio(Context context, String year, String subjectCategory);

    void requestCommentList(Context context, String videoId, int pageNum);

    void requestComment(Context context, String type, String videoId, String commentWay, String content);
}
