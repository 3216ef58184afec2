/*
 * Connects a LoginView to a LoginInteractorImpl. Each LoginPresenter call goes straight to the
 * interactor, which reports back through this object's BaseMultiLoadedListener callbacks.
 * Successes are routed by event tag to the view's code or login handler. Errors and exceptions
 * both end in showError, and every callback first hides the view's loading state.
 */
package com.pelrolio.logincomponent.presenter.impl;

import android.content.Context;

import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.logincomponent.interactor.LoginInteractor;
import com.pelrolio.logincomponent.interactor.impl.LoginInteractorImpl;
import com.pelrolio.logincomponent.presenter.LoginPresenter;
import com.pelrolio.logincomponent.view.LoginView;

public class LoginPresenterImpl implements LoginPresenter, BaseMultiLoadedListener {

    private final LoginInteractor interactor;
    LoginView view;
    Context context;

    public LoginPresenterImpl(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        // The interactor is built with this presenter as its listener, so its results arrive in
        // onSuccess, onError and onException below.
        interactor = new LoginInteractorImpl(this, context);
    }


    @Override
    public void phoneLogin(String phone, String password) {
        interactor.phoneLogin(phone, password);
    }

    @Override
    public void codeLogin(String phone, String code) {
        interactor.codeLogin(phone, code);
    }

    @Override
    public void codeAcquire(String phone) {
        interactor.codeAcquire(phone);
    }


    @Override
    public void onSuccess(int event_tag, Object data) {
        view.hideLoading();
        // tag 3 is the result of a verification code request
        if (event_tag == 3) {
            view.codeSuccess(data == null ? "" : data.toString());
        } else {
            // Any tag other than 3 is taken as a login result, so data must be a UserInfoEntity or
            // null, or the cast throws.
            view.loginSuccess((UserInfoEntity) data);
        }
    }

    @Override
    public void onError(String msg) {
        view.hideLoading();
        view.showError(msg);
    }

    @Override
    public void onException(String msg) {
        view.hideLoading();
        view.showError(msg);
    }
}
