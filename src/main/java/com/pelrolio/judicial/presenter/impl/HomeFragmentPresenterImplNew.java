/*
 * Course page presenter. loadData is forwarded to the interactor, and the results come back here
 * because the presenter is the interactor's listener. On success it hides loading, stops the
 * refresh indicator and hands the data to the view. Errors and exceptions both stop refreshing and
 * show the message.
 */
package com.pelrolio.judicial.presenter.impl;

import android.content.Context;

import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.judicial.entity.HomeFragmentEntityNew;
import com.pelrolio.judicial.interactor.HomeFragmentInteractorNew;
import com.pelrolio.judicial.interactor.impl.HomeFragmentInteractorImplNew;
import com.pelrolio.judicial.presenter.HomeFragmentPresenterNew;
import com.pelrolio.judicial.view.HomeFragmentViewNew;

/**
 * 课程页数据处理
 */
public class HomeFragmentPresenterImplNew implements HomeFragmentPresenterNew, BaseMultiLoadedListener<HomeFragmentEntityNew> {
    private HomeFragmentInteractorNew interactor;
    private HomeFragmentViewNew view;

    public HomeFragmentPresenterImplNew(Context context, HomeFragmentViewNew view) {
        this.view = view;
        // Passes itself as the listener, so the interactor calls back onSuccess, onError and
        // onException. The view is passed along as well.
        interactor = new HomeFragmentInteractorImplNew(context, this, view);
    }

    @Override
    public void loadData(String requestTag, boolean refresh) {
        interactor.loadData(requestTag, refresh);
    }

    @Override
    public void onSuccess(int event_tag, HomeFragmentEntityNew data) {
        view.hideLoading();
        view.cancleRefresh();
        view.getHomeData(data);
    }

    @Override
    public void onError(String msg) {
        view.cancleRefresh();
        view.showError(msg);
    }

    @Override
    public void onException(String msg) {
        // Exceptions are handled exactly like errors.
        onError(msg);
    }
}
