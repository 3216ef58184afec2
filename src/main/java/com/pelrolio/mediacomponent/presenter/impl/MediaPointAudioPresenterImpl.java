/*
 * Forwards the three requests to its interactor and routes each result back to the view. It passes
 * itself to the interactor at construction as the multi-result listener. Results then come back
 * through onSuccess with an event tag, or through onError or onException.
 */
package com.pelrolio.mediacomponent.presenter.impl;

import android.content.Context;

import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.mediacomponent.entity.MediaPointCommentEntity;
import com.pelrolio.mediacomponent.entity.MediaPointEntity;
import com.pelrolio.mediacomponent.interactor.MediaPointAudioInteractor;
import com.pelrolio.mediacomponent.interactor.impl.MediaPointAudioInteractorImpl;
import com.pelrolio.mediacomponent.presenter.MediaPointAudioPresenter;
import com.pelrolio.mediacomponent.view.MediaPointAudioView;

/**
 * 结果先收起加载页再按请求分发：1 课程，2 评论列表，3 发表评论；课程失败走 showError，评论失败走 onFailComment
 */
public class MediaPointAudioPresenterImpl implements MediaPointAudioPresenter, BaseMultiLoadedListener<Object> {
    private final MediaPointAudioView view;
    private final MediaPointAudioInteractor interactor;

    public MediaPointAudioPresenterImpl(Context context, MediaPointAudioView view) {
        this.view = view;
        // The view is assigned before the interactor is created, so the listener already holds its
        // view when the interactor receives it.
        interactor = new MediaPointAudioInteractorImpl(this, context);
    }

    @Override
    public void requestAudio(Context context, String year, String subjectCategory) {
        interactor.requestAudio(context, year, subjectCategory);
    }

    @Override
    public void requestCommentList(Context context, boolean isRefresh, String videoId, int pageNum) {
        // isRefresh is dropped here; the interactor receives only the video id and page number.
        interactor.requestCommentList(context, videoId, pageNum);
    }

    @Override
    public void requestComment(Context context, String type, String videoId, String commentWay, String content) {
        interactor.requestComment(context, type, videoId, commentWay, content);
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        view.hideLoading();
        // Any tag other than 1 or 2 is taken as a post-comment result, whose data must be a String
        // or the cast throws.
        if (event_tag == 1) {
            view.getPointAudio((MediaPointEntity) data);
        } else if (event_tag == 2) {
            view.getCommentList((MediaPointCommentEntity) data);
        } else {
            view.onSuccessComment((String) data);
        }
    }

    @Override
    public void onError(String msg) {
        view.hideLoading();
        view.showError(msg);
    }

    /**
     * Exceptions go to onFailComment and not to showError, so the view's showException is never
     * called from this class.
     */
    @Override
    public void onException(String msg) {
        view.hideLoading();
        view.onFailComment(msg);
    }
}
