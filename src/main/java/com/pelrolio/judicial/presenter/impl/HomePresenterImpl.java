/*
 * Home screen presenter. The constructor builds a HomeInteractorImpl from the context and the
 * view. initialized asks the interactor for the pager fragments and passes them straight to the
 * view's initializeViews.
 */
package com.pelrolio.judicial.presenter.impl;

import android.content.Context;

import com.pelrolio.judicial.interactor.HomeMainInteractor;
import com.pelrolio.judicial.interactor.impl.HomeInteractorImpl;
import com.pelrolio.judicial.presenter.HomeMainPresenter;
import com.pelrolio.judicial.view.HomeMainView;

public class HomePresenterImpl implements HomeMainPresenter {
    private Context mContext;
    private HomeMainView mHomeView;
    private HomeMainInteractor mInteractor;

    public HomePresenterImpl(Context context, HomeMainView homeView) {
        mContext = context;
        mHomeView = homeView;
        mInteractor = new HomeInteractorImpl(context, homeView);
    }

    @Override
    public void initialized() {
        mHomeView.initializeViews(mInteractor.getPagerFragments(mContext));
    }
}
