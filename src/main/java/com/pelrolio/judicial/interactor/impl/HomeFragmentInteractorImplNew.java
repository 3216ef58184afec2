/*
 * Loads the home page's function menu and hands it to the listener inside a HomeFragmentEntityNew
 * that also has a banner slot. loadData goes straight to loadFunctionListData with a null banner,
 * so every entity delivered through loadData carries a null banner list. The menu request posts no
 * parameters. Errors and failures are logged and replaced by the friendly resource message.
 */
package com.pelrolio.judicial.interactor.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.listener.BaseMultiLoadedListener;
import com.pelrolio.judicial.R;
import com.pelrolio.judicial.entity.BannerListEntity;
import com.pelrolio.judicial.entity.HomeFragentFuncionEntity;
import com.pelrolio.judicial.entity.HomeFragmentEntityNew;
import com.pelrolio.judicial.interactor.HomeFragmentInteractorNew;
import com.pelrolio.judicial.view.HomeFragmentViewNew;
import com.pelrolio.library.utils.TLog;

import java.util.ArrayList;

/**
 * 首页获取功能列表的实现类
 */

public class HomeFragmentInteractorImplNew implements HomeFragmentInteractorNew {

    private Context mContext;
    private BaseMultiLoadedListener<HomeFragmentEntityNew> loadedListener = null;
    private HomeFragmentViewNew homeFragmentViewNew;

    public HomeFragmentInteractorImplNew(Context mContext,BaseMultiLoadedListener<HomeFragmentEntityNew> listener,HomeFragmentViewNew homeFragmentViewNew){
        this.mContext = mContext;
        loadedListener = listener;
        this.homeFragmentViewNew = homeFragmentViewNew;
    }


    @Override
    public void loadData(String requestTag, boolean refresh) {
        loadFunctionListData(requestTag,null);
    }


    /**
     * bannerListEntity is final so the anonymous callback can capture it and copy it into the
     * result entity as passed.
     */
    private void loadFunctionListData(String requestTag, final BannerListEntity bannerListEntity) {
        HttpClient httpClient = new HttpClient.Builder()
                .tag(requestTag)
                .url("api/sp/menu/spAppMenu/anon/getAppMenuListByVersion")
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<HomeFragentFuncionEntity>>>() {
                }.getType())
                .build();
        httpClient.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<HomeFragentFuncionEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<HomeFragentFuncionEntity>> result) {
                //banner与功能
                HomeFragmentEntityNew fragmentEntity = new HomeFragmentEntityNew();
                fragmentEntity.setBanerList(bannerListEntity);
                // A null body or null data still counts as success. The listener then receives the
                // entity with no function list set instead of an error, so consumers must handle a
                // missing list.
                if (result != null && result.getData() != null) {
                    fragmentEntity.setFunctionList(result.getData());
                }
                loadedListener.onSuccess(0, fragmentEntity);
            }

            @Override
            public void onError(int i, String s) {
                // The raw message is logged under the tag "message", and the listener gets only
                // the friendly resource string.
                TLog.e("message", s);
                loadedListener.onError(mContext.getString(R.string.common_error_friendly_msg));
            }

            @Override
            public void onFailure(String s) {
                TLog.e("message", s);
                loadedListener.onError(mContext.getString(R.string.common_error_friendly_msg));
            }
        });
    }
}
