/*
 * Fetches one course's details and hands them to the view. The class id and upload days go into a
 * map, which is serialized to JSON under the single "data" parameter. That is posted with the
 * caller's tag, and the reply is parsed into a result wrapper. Every outcome hides loading first.
 * Only code "1" with non-null data reaches the view's getMediaData; any other outcome shows an
 * error message.
 */
package com.pelrolio.mediacomponent.presenter.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.base.Constants;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaPlayEntity;
import com.pelrolio.mediacomponent.presenter.MediaPlayPresenter;
import com.pelrolio.mediacomponent.view.MediaPlayView;

import java.util.HashMap;
import java.util.Map;

/**
 * 客观题课程详情：按老师课程 id 取已上传各天的课程
 */
public class MediaPlayPresenterImp implements MediaPlayPresenter {
    /**
     * Used both to send the request and to look up the error strings.
     */
    private final Context context;
    private final MediaPlayView view;

    public MediaPlayPresenterImp(Context context, MediaPlayView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void getMediaData(String requestTag, String classId, String uploadDays) {
        Map<String, String> request = new HashMap<>();
        request.put("id", classId);
        request.put("uploadDays", uploadDays);
        // The caller's tag, not a fixed one, is set on the request, so each screen's requests
        // carry its own tag.
        new HttpClient.Builder()
                .tag(requestTag)
                .url(Constants.URL_MEDIA_PLAY)
                .params("data", GsonUtils.getJson(request))
                .bodyType(3, new TypeToken<BaseResultEntity<MediaPlayEntity>>() {
                }.getType())
                .build()
                .post(context, new OnResultListener<BaseResultEntity<MediaPlayEntity>>() {
                    @Override
                    public void onSuccess(BaseResultEntity<MediaPlayEntity> result) {
                        view.hideLoading();
                        if (result != null && "1".equals(result.getCode()) && result.getData() != null) {
                            view.getMediaData(result.getData());
                        } else {
                            // A code other than "1", or missing data, is reported with the
                            // empty-content message rather than the network error message.
                            view.showError(context.getString(R.string.common_empty_msg));
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        view.hideLoading();
                        // Errors and failures show the same friendly message, so the view cannot
                        // tell them apart.
                        view.showError(context.getString(R.string.common_error_friendly_msg));
                    }

                    @Override
                    public void onFailure(String message) {
                        view.hideLoading();
                        view.showError(context.getString(R.string.common_error_friendly_msg));
                    }
                });
    }
}
