/*
 * Presenter that builds the register and code requests and posts them as JSON under "data". It
 * routes every reply to its own listener methods. Each of those hides the view's loading state and
 * forwards the result: registerSuccess for tag 1, codeSuccess for tag 3, and showError for any
 * failure. It never calls showLoading, so the caller is expected to show loading before calling
 * register or codeAcquire.
 */
package com.pelrolio.logincomponent.presenter.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.logincomponent.R;
import com.pelrolio.logincomponent.entity.RequestCodeEntity;
import com.pelrolio.logincomponent.entity.RequestLoginEntity;
import com.pelrolio.logincomponent.presenter.LoginRegisterPresenter;
import com.pelrolio.logincomponent.view.LoginRegisterView;

import java.lang.reflect.Type;

/**
 * 注册：tag 1 注册结果，tag 3 验证码结果
 */
public class LoginRegisterPresenterImpl implements LoginRegisterPresenter, BaseMultiLoadedListener {

    private final Context context;
    private final LoginRegisterView view;

    public LoginRegisterPresenterImpl(Context context, LoginRegisterView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void register(String phone, String code, String password) {
        RequestLoginEntity entity = new RequestLoginEntity();
        // Registration always sends these two fixed values along with the user's phone and code.
        entity.setLoginWay("ANDROID");
        entity.setRegWayId("SJ");
        entity.setUserName(phone);
        entity.setCode(code);
        // The password is passed on as received; no hashing happens in this class.
        entity.setPassword(password);
        post("api/sys/anon/register", entity, new TypeToken<BaseResultEntity<UserInfoEntity>>() {
        }.getType(), 1);
    }

    @Override
    public void codeAcquire(String phone) {
        RequestCodeEntity entity = new RequestCodeEntity();
        entity.setMobile(phone);
        // "REGISTER" picks the code type, just as the forget screen sends its codeType.
        entity.setType("REGISTER");
        post("api/sys/anon/phone/code", entity, new TypeToken<BaseResultEntity<String>>() {
        }.getType(), 3);
    }

    private void post(String url, Object entity, Type type, final int tag) {
        new HttpClient.Builder()
                .url(url)
                .params("data", GsonUtils.getJson(entity))
                .bodyType(3, type)
                .build()
                .post(context, new OnResultListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> result) {
                        // Success also needs non-null data. A success code with null data goes to
                        // onError with the server's message.
                        if (result != null && CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                            // The class name is needed because the anonymous listener has its own
                            // onSuccess and onError.
                            LoginRegisterPresenterImpl.this.onSuccess(tag, result.getData());
                        } else {
                            // A null result has no message to show, so the generic message is
                            // used.
                            LoginRegisterPresenterImpl.this.onError(result == null ? context.getString(R.string.common_error_friendly_msg) : result.getMessage());
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Transport errors and failures both reach onException with the generic
                        // message.
                        onException(context.getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String msg) {
                        onException(context.getString(R.string.common_error_friendly_msg));
                    }
                });
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        view.hideLoading();
        if (event_tag == 3) {
            // The code reply is shown as text through toString.
            view.codeSuccess(data.toString());
        } else {
            // The cast relies on the register reply being parsed as UserInfoEntity.
            view.registerSuccess((UserInfoEntity) data);
        }
    }

    @Override
    public void onError(String msg) {
        view.hideLoading();
        view.showError(msg);
    }

    /**
     * This does exactly what onError does.
     */
    @Override
    public void onException(String msg) {
        view.hideLoading();
        view.showError(msg);
    }
}
