/*
 * Forwards a play-list request for a teacher, phase and course to an interactor and relays the
 * interactor's callbacks to the view. The constructor creates the interactor with this presenter
 * as its listener, so results come back through onSuccess, onError or onException: the first hands
 * the entity to the view, and the other two both go to the view's showError.
 */
package com.pelrolio.mediacomponent.presenter.impl;

import android.content.Context;

import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.mediacomponent.entity.LsxyClassesListEntity;
import com.pelrolio.mediacomponent.interactor.LsxyPlayerListInteractor;
import com.pelrolio.mediacomponent.interactor.impl.LsxyPlayerListInteractorImp;
import com.pelrolio.mediacomponent.presenter.LsxyPlayerListPresenter;
import com.pelrolio.mediacomponent.view.LsxyClassesListView;

/**
 * 获课程播放列表的实现类
 */
public class LsxyPlayerListPresenterImp implements LsxyPlayerListPresenter, BaseMultiLoadedListener<LsxyClassesListEntity> {
    private LsxyPlayerListInteractor lsxyPlayerListInteractor;
    private Context context;
    private LsxyClassesListView lsxyClassesListView;
    public LsxyPlayerListPresenterImp(Context context, LsxyClassesListView lsxyClassesListView) {
        this.context = context;
        this.lsxyClassesListView = lsxyClassesListView;
        lsxyPlayerListInteractor = new LsxyPlayerListInteractorImp(context,lsxyClassesListView,this);
    }
    @Override
    public void getPlayerList(String requestTag, String requestType, String teacherId, String phaseId, String courseId) {
        lsxyPlayerListInteractor.getPlayerList(requestTag, requestType, teacherId, phaseId, courseId);
    }

    @Override
    public void onSuccess(int event_tag, LsxyClassesListEntity entity) {
        lsxyClassesListView.getLsxyClassesList(entity);
    }

    @Override
    public void onError(String errorMessage) {
        lsxyClassesListView.showError(errorMessage);
    }

    /**
     * Exceptions reach the view exactly as errors do, through showError.
     */
    @Override
    public void onException(String exceptionMessage) {
        lsxyClassesListView.showError(exceptionMessage);
    }
}
