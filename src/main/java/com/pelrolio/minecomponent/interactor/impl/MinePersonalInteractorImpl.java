/*
 * Fetches user info and score with the same POST helper and reports each result to one shared
 * listener. Each result is tagged so the receiver can tell them apart. The two calls are
 * independent and may finish in any order.
 */
package com.pelrolio.minecomponent.interactor.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.library.utils.CommonUtils;
import com.pelrolio.minecomponent.R;
import com.pelrolio.minecomponent.entity.MineScoreEntity;
import com.pelrolio.minecomponent.interactor.MinePersonalInteractor;

import java.lang.reflect.Type;

/**
 * tag 1 用户信息，tag 2 积分
 */
public class MinePersonalInteractorImpl implements MinePersonalInteractor {
    /**
     * Used both to send requests and to load the friendly error text.
     */
    private final Context context;
    private final BaseMultiLoadedListener listener;

    public MinePersonalInteractorImpl(Context context, BaseMultiLoadedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void acquirePersonal() {
        // The TypeToken tells the client which data class to parse into, and tag 1 travels with
        // the result.
        post(Constants.URL_MINE_INFO, new TypeToken<BaseResultEntity<UserInfoEntity>>() {
        }.getType(), 1);
    }

    @Override
    public void acquireScore() {
        post(Constants.URL_MINE_SCORE, new TypeToken<BaseResultEntity<MineScoreEntity>>() {
        }.getType(), 2);
    }

    /**
     * Shared by both requests: it builds a POST with no parameters, then maps the outcome onto the
     * listener.
     */
    private void post(String url, Type type, final int tag) {
        new HttpClient.Builder().url(url).bodyType(3, type).build()
                .post(context, new OnResultListener<BaseResultEntity<Object>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<Object> result) {
                        // Only a success code with non-null data counts as success. A success code
                        // with null data goes to onError with the server message.
                        if (result != null && CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                            listener.onSuccess(tag, result.getData());
                        } else if (result != null) {
                            listener.onError(result.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Transport-level errors drop the server detail and send the friendly
                        // string through onException, not onError.
                        listener.onException(context.getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String message) {
                        listener.onException(context.getString(R.string.common_error_friendly_msg));
                    }
                });
    }
}
