/*
 * Fetches the teacher list together with its header description in one POST request and reports
 * the outcome to the view. The response body is parsed into a BaseResultEntity of
 * TeacherListAndWebEntity. Only a success code with non-null data hides the loading state and
 * delivers the data. A bad code, null data, an HTTP error or a failure all show the same friendly
 * error string.
 */
package com.pelrolio.judicial.presenter.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.TeacherListAndWebEntity;
import com.pelrolio.judicial.presenter.SelectTeacherPresenter;
import com.pelrolio.judicial.view.SelectTeacherView;
import com.pelrolio.library.utils.CommonUtils;

/**
 * 挑选老师：老师列表和顶部说明
 */
public class SelectTeacherPresenterImpl implements SelectTeacherPresenter {
    private Context context;
    private SelectTeacherView view;

    public SelectTeacherPresenterImpl(Context context, SelectTeacherView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getData(String requestTag) {
        // The anonymous TypeToken subclass keeps the full generic type, which erasure would
        // otherwise drop, so the body can be parsed into the nested
        // BaseResultEntity<TeacherListAndWebEntity>.
        HttpClient client = new HttpClient.Builder()
                .tag(requestTag)
                .url("api/common/teacher/anon/get/list")
                .bodyType(3, new TypeToken<BaseResultEntity<TeacherListAndWebEntity>>() {
                }.getType())
                .build();
        client.post(context, new OnResultListener<BaseResultEntity<TeacherListAndWebEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<TeacherListAndWebEntity> result) {
                if (CommonUtils.isSuccess(result.getCode()) && result.getData() != null) {
                    view.hideLoading();
                    view.getPreparationsInfo(result.getData());
                } else {
                    view.showError(context.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onError(int code, String message) {
                view.showError(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String message) {
                view.showError(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
