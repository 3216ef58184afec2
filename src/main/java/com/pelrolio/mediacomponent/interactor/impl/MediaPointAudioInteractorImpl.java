/*
 * Sends three POST requests for a media point page: subject details, one page of comments, and
 * posting a comment. All three report to one shared listener and tag their successes 1, 2 and 3 so
 * the caller can tell the results apart. Subject-detail failures go to onError with the empty-data
 * message, while the two comment calls go to onException. Each method's context parameter shadows
 * the field, so that context is used both for the post and for the string lookups in the
 * callbacks.
 */
package com.pelrolio.mediacomponent.interactor.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.entity.MediaPointCommentEntity;
import com.pelrolio.mediacomponent.entity.MediaPointEntity;
import com.pelrolio.mediacomponent.entity.MediaPointReviewEntity;
import com.pelrolio.mediacomponent.entity.MediaRequestCommentEntity;
import com.pelrolio.mediacomponent.entity.MediaRequestCommentListEntity;
import com.pelrolio.mediacomponent.entity.MediaRequestPointEntity;
import com.pelrolio.mediacomponent.interactor.MediaPointAudioInteractor;

public class MediaPointAudioInteractorImpl implements MediaPointAudioInteractor{

    /**
     * Raw listener type, because the three requests deliver different data types through the same
     * onSuccess.
     */
    BaseMultiLoadedListener listener;
    Context context;
    public MediaPointAudioInteractorImpl(BaseMultiLoadedListener listener,Context context){
        this.listener = listener;
        this.context = context;
    }


    @Override
    public void requestAudio(Context context,String year,String subjectCategory) {
        // The request carries only the year and subject category given by the caller.
        MediaRequestPointEntity mediaRequestPointEntity = new MediaRequestPointEntity();
        mediaRequestPointEntity.setSubjectCategory(subjectCategory);
        mediaRequestPointEntity.setYear(year);
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/other/freeclassvideo/anon/subject/get/details")
                .params("data", GsonUtils.getJson(mediaRequestPointEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<MediaPointEntity>>() {
                }.getType())
                .build();
        httpClient.post(context, new OnResultListener<BaseResultEntity<MediaPointEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<MediaPointEntity> result) {
                if (null != result) {
                    // Data reaches onSuccess with tag 1 only when the code is "1" and the data is
                    // non-null; a missing payload is reported as empty.
                    if ("1".equals(result.getCode()) && null != result) {
                        if (null != result && null != result.getData()) {
                            listener.onSuccess(1, result.getData());
                        } else {
                            listener.onError(context.getString(R.string.common_empty_msg));
                        }
                    } else {
                        listener.onError(context.getString(R.string.common_empty_msg));
                    }
                } else {
                    listener.onError(context.getString(R.string.common_empty_msg));
                }
            }

            @Override
            public void onFailure(String message) {
                // Network failures also report the empty-data message, so the caller sees them the
                // same as an empty result.
                listener.onError(context.getString(R.string.common_empty_msg));
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(context.getString(R.string.common_empty_msg));
            }
        });
    }

    @Override
    public void requestCommentList(Context context,String videoId, int pageNum){
        MediaRequestCommentListEntity mediaRequestCommentListEntity = new MediaRequestCommentListEntity();
        mediaRequestCommentListEntity.setPageNum(pageNum);
        mediaRequestCommentListEntity.setVideoId(videoId);
        // Page size is fixed at 10, and pageNum is passed through as given.
        mediaRequestCommentListEntity.setPageSize(10);
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/other/freeclasscomment/anon/get/comments")
                .params("data", GsonUtils.getJson(mediaRequestCommentListEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<MediaPointCommentEntity>>() {
                }.getType())
                .build();
        httpClient.post(context, new OnResultListener<BaseResultEntity<MediaPointCommentEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<MediaPointCommentEntity> result) {
                if(result != null){
                    // Unlike requestAudio, the data is forwarded with tag 2 without checking it
                    // for null.
                    if("1".equals(result.getCode()) && result != null){
                        listener.onSuccess(2,result.getData());
                    }else {
                        listener.onException(context.getString(R.string.common_error_friendly_msg));
                    }
                }else {
                    listener.onException(context.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onFailure(String message) {
                listener.onException(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onError(int code, String message) {
                listener.onException(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }

    @Override
    public void requestComment(Context context, String type, String videoId,String commentWay,String content){

        MediaRequestCommentEntity mediaRequestCommentEntity = new MediaRequestCommentEntity();
        mediaRequestCommentEntity.setType(type);
        mediaRequestCommentEntity.setVideoId(videoId);
        mediaRequestCommentEntity.setCommentWay(commentWay);
        mediaRequestCommentEntity.setContent(content);
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/other/freeclasscomment/add/comment")
                .params("data", GsonUtils.getJson(mediaRequestCommentEntity))
                .bodyType(3, new TypeToken<BaseResultEntity<MediaPointReviewEntity>>() {
                }.getType())
                .build();
        httpClient.post(context, new OnResultListener<BaseResultEntity<MediaPointReviewEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<MediaPointReviewEntity> result) {
                if(result != null){
                    if("1".equals(result.getCode())){
                        // The response body is not forwarded; tag 3 arrives with a fixed message
                        // meaning "comment posted successfully".
                        listener.onSuccess(3,"评论成功");
                    }else {
                        // A rejected comment forwards the server's message so the user sees the
                        // reason.
                        listener.onException(result.getMessage());
                    }
                }else {
                    listener.onException(context.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onFailure(String message) {
                listener.onException(context.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onError(int code, String message) {
                listener.onException(context.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
