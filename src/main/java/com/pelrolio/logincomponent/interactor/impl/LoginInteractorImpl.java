/*
 * Sends the two login requests and the verification-code request to the server, and reports each
 * result to one BaseMultiLoadedListener. Each method fills a request entity, turns it into JSON
 * with Gson as the "data" parameter, and posts it through an HttpClient built for that endpoint.
 * The reply is parsed as a BaseResultEntity. On a success code the payload is forwarded with tag 1
 * for both logins and tag 3 for the code request, and on any other code the server's message is
 * forwarded. Transport errors and failures both forward the same friendly string resource. The
 * listener and context are set in the constructor and shared by all three calls.
 */
package com.pelrolio.logincomponent.interactor.impl;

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
import com.pelrolio.logincomponent.interactor.LoginInteractor;

public class LoginInteractorImpl implements LoginInteractor {

    /**
     * Gets onSuccess(tag, data) or onError(message); tags 1 and 3 let one listener tell the calls
     * apart.
     */
    BaseMultiLoadedListener listener;
    /**
     * Used both to post each request and to look up the friendly error string.
     */
    Context context;

    public LoginInteractorImpl(BaseMultiLoadedListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void phoneLogin(String phone, String password) {
        RequestLoginEntity requestLoginEntity = new RequestLoginEntity();
        // Both login kinds send the fixed values ANDROID and SJ; they differ only in endpoint and
        // in sending a password or a code.
        requestLoginEntity.setLoginWay("ANDROID");
        requestLoginEntity.setRegWayId("SJ");
        requestLoginEntity.setUserName(phone);
        requestLoginEntity.setPassword(password);
        // The anonymous TypeToken subclass keeps the generic type
        // BaseResultEntity<UserInfoEntity>, so the reply can be parsed into that type.
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/sys/login/authc")
                .params("data", GsonUtils.getJson(requestLoginEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<UserInfoEntity>>() {
                }.getType())
                .build();
        httpClient.post(context, new OnResultListener<BaseResultEntity<UserInfoEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<UserInfoEntity> object) {
                // If the reply is null, neither listener callback is made.
                if (object != null) {
                    if (CommonUtils.isSuccess(object.getCode())) {
                        UserInfoEntity entity = object.getData();
                        // A success code with null data also gives no callback.
                        if (entity != null) {
                            listener.onSuccess(1, entity);
                        }
                    } else {
                        listener.onError(object.getMessage());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // The error code and server text are dropped; the listener only sees the friendly
                // resource string.
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }
        });

    }

    @Override
    public void codeLogin(String phone, String code) {
        RequestLoginEntity requestLoginEntity = new RequestLoginEntity();
        requestLoginEntity.setLoginWay("ANDROID");
        requestLoginEntity.setRegWayId("SJ");
        requestLoginEntity.setUserName(phone);
        // Sets a code where phoneLogin sets a password.
        requestLoginEntity.setCode(code);
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/sys/anon/phone/code/login")
                .params("data", GsonUtils.getJson(requestLoginEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<UserInfoEntity>>() {
                }.getType())
                .build();
        httpClient.post(context, new OnResultListener<BaseResultEntity<UserInfoEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<UserInfoEntity> object) {
                if (object != null) {
                    if (CommonUtils.isSuccess(object.getCode())) {
                        UserInfoEntity entity = object.getData();
                        if (entity != null) {
                            listener.onSuccess(1, entity);
                        }
                    } else {
                        listener.onError(object.getMessage());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }

    @Override
    public void codeAcquire(String phone) {
        RequestCodeEntity requestCodeEntity = new RequestCodeEntity();
        requestCodeEntity.setMobile(phone);
        // The request type is sent as "LOGIN".
        requestCodeEntity.setType("LOGIN");
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/sys/anon/phone/code ")
                .params("data", GsonUtils.getJson(requestCodeEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType())
                .build();
        httpClient.post(context, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> object) {
                if (object != null) {
                    if (CommonUtils.isSuccess(object.getCode())) {
                        // The payload string is forwarded with tag 3 as it is, even if it is null.
                        listener.onSuccess(3, object.getData());
                    } else {
                        listener.onError(object.getMessage());
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
