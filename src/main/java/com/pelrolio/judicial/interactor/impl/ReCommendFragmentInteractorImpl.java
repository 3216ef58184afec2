/*
 * Loads the recommendation menu for one id from the getTJMenuList endpoint and reports a
 * RecommendFragmentEntity to the listener. The id is wrapped in a RequestCommendEntity and sent as
 * JSON under the data key. Code "1" means success and any other code forwards the server's
 * message. A null body or a transport problem yields the friendly error string.
 */
package com.pelrolio.judicial.interactor.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.RecommendFragmentEntity;
import com.pelrolio.judicial.entity.RequestCommendEntity;
import com.pelrolio.judicial.interactor.RecommendFragmentInteractor;
import com.pelrolio.judicial.view.RecommendFragmentView;
import com.pelrolio.library.utils.TLog;

/**
 * 首页获取推荐列表的实现类
 */

public class ReCommendFragmentInteractorImpl implements RecommendFragmentInteractor {
    private Context mContext;
    private BaseMultiLoadedListener<RecommendFragmentEntity> loadedListener = null;
    private RecommendFragmentView fragmentView;

    /**
     * The listener receives all outcomes, each data delivery with event code 0.
     */
    public ReCommendFragmentInteractorImpl(Context mContext, BaseMultiLoadedListener<RecommendFragmentEntity> listener, RecommendFragmentView fragmentView) {
        this.mContext = mContext;
        loadedListener = listener;
        this.fragmentView = fragmentView;
    }

    @Override
    public void loadData(String requestTag, boolean flag, int id) {
        // Only id goes into the request body; requestTag is attached to the HttpClient call
        // through tag.
        RequestCommendEntity requestCommendEntity = new RequestCommendEntity(id);
        HttpClient httpClient = new HttpClient.Builder()
                .tag(requestTag)
                .params("data", GsonUtils.getJson(requestCommendEntity))
                .url("api/sp/menu/spMenu/anon/getTJMenuList")
                .bodyType(3, new TypeToken<BaseResultEntity<RecommendFragmentEntity>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<RecommendFragmentEntity>>() {
            @Override
            public void onSuccess(BaseResultEntity<RecommendFragmentEntity> result) {

                if (result != null) {
                    // The response code is logged at error level before it is checked, whatever
                    // its value.
                    TLog.e("loadBannerData------------------>","loadBannerData"+result.getCode());
                    // Example: code "1" forwards getData(), which may itself be null. Any other
                    // code hands result.getMessage() to onError unchanged.
                    if ("1".equals(result.getCode())) {
                        loadedListener.onSuccess(0, result.getData());
                    }else{
                        loadedListener.onError(result.getMessage());
                    }
                } else {
                    loadedListener.onError(mContext.getString(R.string.common_error_friendly_msg));
                }
            }

            @Override
            public void onFailure(String s) {
                // Failure and error details are discarded, and the listener gets only the resource
                // string.
                loadedListener.onError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onError(int i, String s) {
                loadedListener.onError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });

    }
}
