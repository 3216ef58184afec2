/*
 * Fetches a video list by posting JSON to one of two endpoints, chosen by requestType. Type "1"
 * sends teacher and phase ids, and any other value sends the course id. Both requests carry
 * requestTag and parse the response as BaseResultEntity<LsxyClassesListEntity>. A code of "1"
 * passes the data to loadedListener.onSuccess with tag 0. Every other outcome reaches
 * loadedListener.onError with the server message or a string resource.
 */
package com.pelrolio.mediacomponent.interactor.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.LsxyClassesListEntity;
import com.pelrolio.mediacomponent.entity.RequestLsxyPlayerListEntity;
import com.pelrolio.mediacomponent.entity.RequestLsxyPlayerListEntity2;
import com.pelrolio.mediacomponent.interactor.LsxyPlayerListInteractor;
import com.pelrolio.mediacomponent.view.LsxyClassesListView;

public class LsxyPlayerListInteractorImp implements LsxyPlayerListInteractor {

    private Context context;
    private BaseMultiLoadedListener<LsxyClassesListEntity> loadedListener;
    private LsxyClassesListView lsxyClassesListView;

    public LsxyPlayerListInteractorImp(Context context, LsxyClassesListView lsxyClassesListView, BaseMultiLoadedListener<LsxyClassesListEntity> loadedListener) {
        this.context = context;
        this.lsxyClassesListView = lsxyClassesListView;
        this.loadedListener = loadedListener;
    }

    @Override
    public void getPlayerList(String requestTag, String requestType, String teacherId, String phaseId, String courseId) {
        // Both branches assign this, so it is set before post.
        HttpClient httpClient = null;
        // TextUtils.equals handles null, so a null requestType takes the course-id branch.
        if(TextUtils.equals(requestType,"1")){
            RequestLsxyPlayerListEntity requestLsxyPlayerListEntity = new RequestLsxyPlayerListEntity(teacherId, phaseId);
            // The request entity is sent as JSON under the "data" key, and the TypeToken supplies
            // the generic type the body is parsed into.
            httpClient = new HttpClient.Builder()
                    .tag(requestTag)
                    .url("api/other/freeclass/anon/get/video/details")
                    .params("data", GsonUtils.getJson(requestLsxyPlayerListEntity))
                    .bodyType(3, new TypeToken<BaseResultEntity<LsxyClassesListEntity>>() {
                    }.getType())
                    .build();
        }else{
            RequestLsxyPlayerListEntity2 requestLsxyPlayerListEntity2 = new RequestLsxyPlayerListEntity2(courseId);
            httpClient = new HttpClient.Builder()
                    .tag(requestTag)
                    .url("api/other/training/courseVideo/anon/get/video/details")
                    .params("data", GsonUtils.getJson(requestLsxyPlayerListEntity2))
                    .bodyType(3, new TypeToken<BaseResultEntity<LsxyClassesListEntity>>() {
                    }.getType())
                    .build();
        }
        httpClient.post(context, new OnResultListener<BaseResultEntity<LsxyClassesListEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<LsxyClassesListEntity> result) {
                if (result != null) {
                    // Success is the string code "1"; any other code forwards the server's own
                    // message.
                    if ("1".equals(result.getCode())) {
                        loadedListener.onSuccess(0, result.getData());
                    } else {
                        loadedListener.onError(result.getMessage());
                    }
                } else {
                    // A null result is reported with the empty-data message.
                    loadedListener.onError(context.getString(R.string.common_empty_msg));
                }
            }

            @Override
            public void onFailure(String message) {
                // Transport failures and error codes both map to the same friendly message, and
                // the library's message is dropped.
                loadedListener.onError(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onError(int code, String message) {
             loadedListener.onError(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
