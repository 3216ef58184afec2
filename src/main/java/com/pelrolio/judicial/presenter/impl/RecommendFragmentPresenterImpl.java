/*
 * Presenter for the recommend page: it hands load requests to an interactor it builds itself and,
 * as that interactor's listener, turns the callbacks into view updates. Success hides loading,
 * ends the refresh and passes the entity to the view, while errors and exceptions both end the
 * refresh and show the message.
 */
package com.pelrolio.judicial.presenter.impl;

import android.content.Context;

import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.judicial.entity.RecommendFragmentEntity;
import com.pelrolio.judicial.interactor.RecommendFragmentInteractor;
import com.pelrolio.judicial.interactor.impl.ReCommendFragmentInteractorImpl;
import com.pelrolio.judicial.presenter.ReCommendFragmentPresenter;
import com.pelrolio.judicial.view.RecommendFragmentView;

/**
 * 推荐页数据处理
 */
public class RecommendFragmentPresenterImpl implements ReCommendFragmentPresenter, BaseMultiLoadedListener<RecommendFragmentEntity> {
    private RecommendFragmentInteractor interactor;
    private RecommendFragmentView view;

    public RecommendFragmentPresenterImpl(Context context, RecommendFragmentView view) {
        this.view = view;
        // This presenter is passed in as the listener, so its onSuccess, onError and onException
        // are the methods the interactor is given to report back through.
        interactor = new ReCommendFragmentInteractorImpl(context, this, view);
    }

    @Override
    public void loadData(String requestTag, boolean clearCache, int id) {
        interactor.loadData(requestTag, clearCache, id);
    }

    @Override
    public void onSuccess(int event_tag, RecommendFragmentEntity data) {
        view.hideLoading();
        view.cancleRefresh();
        view.getData(data);
    }

    @Override
    public void onError(String msg) {
        view.cancleRefresh();
        view.showError(msg);
    }

    @Override
    public void onException(String msg) {
        onError(msg);
    }
}
