/*
 * Passes requests for personal data and score from a MinePersonalView caller to a
 * MinePersonalInteractorImpl, then hands the results back to the view. The constructor registers
 * this presenter as the interactor's BaseMultiLoadedListener, so each acquire call answers through
 * onSuccess. There, the event tag picks which view method receives the data.
 */
package com.pelrolio.minecomponent.presenter.impl;

import android.content.Context;

import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.minecomponent.entity.MineScoreEntity;
import com.pelrolio.minecomponent.interactor.MinePersonalInteractor;
import com.pelrolio.minecomponent.interactor.impl.MinePersonalInteractorImpl;
import com.pelrolio.minecomponent.presenter.MineGetPersonalPresenter;
import com.pelrolio.minecomponent.view.MinePersonalView;

public class MineGetPersonalPresenterImpl implements MineGetPersonalPresenter,BaseMultiLoadedListener {
    Context context;
    MinePersonalView view;
    private final MinePersonalInteractor interactor;
    public MineGetPersonalPresenterImpl(Context context, MinePersonalView view){
        this.context = context;
        this.view = view;
        interactor = new MinePersonalInteractorImpl(context, this);
    }


    @Override
    public void acquirePersonal() {
        interactor.acquirePersonal();
    }

    @Override
    public void acquireScore() {
        interactor.acquireScore();
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        // Tag 1 is cast to UserInfoEntity and sent to getPersonal. Every other tag is cast to
        // MineScoreEntity and sent to getScore, so the data must match its tag.
        if (event_tag==1){
            UserInfoEntity userInfoEntity = (UserInfoEntity) data;
            view.getPersonal(userInfoEntity);
        }else {
            MineScoreEntity userScoreEntity = (MineScoreEntity) data;
            view.getScore(userScoreEntity);
        }
    }

    @Override
    public void onError(String data) {

    }

    @Override
    public void onException(String data) {

    }
}
