/*
 * View callbacks for the subjective course screen: course data, a comment page, and the success or
 * failure message of a posted comment, with a separate showException for exceptions.
 */
package com.pelrolio.mediacomponent.view;

import com.pelrolio.app.view.BaseView;
import com.pelrolio.mediacomponent.entity.MediaPointCommentEntity;
import com.pelrolio.mediacomponent.entity.MediaPointEntity;

/**
 * 主观题课程、评论列表与发表评论
 */
public interface MediaPointAudioView extends BaseView {
    void getPointAudio(MediaPointEntity entity);

    void getCommentList(MediaPointCommentEntity entity);

    void onSuccessComment(String msg);

    void onFailComment(String msg);

    void showException(String msg);
}
