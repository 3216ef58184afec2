/*
 * Fetches a DiagnoseEntity for the current user from api/sys/success and reports it through a
 * BaseMultiLoadedListener. The request carries only the user id, serialised as JSON under the data
 * key. The response code decides between success and error, and every transport problem becomes
 * one friendly error string from resources.
 */
package com.pelrolio.judicial.interactor.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.DiagnoseEntity;
import com.pelrolio.judicial.entity.RequestIdEntity;
import com.pelrolio.judicial.interactor.DiagnoseIntervalInteractor;
import com.pelrolio.judicial.view.DiagnoseIntervalView;

/**
 * 诊断时间获取
 */

public class DiagnoseIntervalInteractorImpl implements DiagnoseIntervalInteractor {
    private Context context;
    private DiagnoseIntervalView diagnoseIntervalView;
    private BaseMultiLoadedListener<DiagnoseEntity> listener;

    /**
     * The listener receives every outcome of getDiagnoseInterval, both data and error messages.
     */
    public DiagnoseIntervalInteractorImpl(Context context, DiagnoseIntervalView diagnoseIntervalView, BaseMultiLoadedListener<DiagnoseEntity> listener) {
        this.context = context;
        this.diagnoseIntervalView = diagnoseIntervalView;
        this.listener = listener;
    }

    @Override
    public void getDiagnoseInterval(String requestTag) {
        RequestIdEntity requestIdEntity = new RequestIdEntity();
        // The user id is read from the application singleton at call time, not at construction, so
        // each call uses the id current at that moment.
        requestIdEntity.setUserId(AppApplication.getInstance().getUserId_2());
        HttpClient httpClient = new HttpClient.Builder()
                .tag(requestTag)
                .params("data", GsonUtils.getJson(requestIdEntity))
                .url("api/sys/success")
                .bodyType(3, new TypeToken<BaseResultEntity<DiagnoseEntity>>() {
                }.getType())
                .build();
        httpClient.post(context, new OnResultListener<BaseResultEntity<DiagnoseEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<DiagnoseEntity> baseResultEntity) {
                if (baseResultEntity != null) {
                    // Only the code "1" counts as success, and its data is forwarded with event
                    // code 0. Any other code passes the server's own message to onError, so the
                    // text shown comes from the response.
                    if ("1".equals(baseResultEntity.getCode())) {
                        listener.onSuccess(0, baseResultEntity.getData());
                    } else {
                        listener.onError(baseResultEntity.getMessage());
                    }
                } else {
                    // A null body gets the generic resource message, because there is no server
                    // message to forward.
                    listener.onError(context.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onFailure(String s) {
                // The failure text is dropped; the caller sees only the friendly message.
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onError(int i, String s) {
                listener.onError(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
