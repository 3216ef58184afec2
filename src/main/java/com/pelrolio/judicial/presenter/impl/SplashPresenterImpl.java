/*
 * Requests the list of splash-screen advertisements by POST and hands it to the splash view. Only
 * a non-null result whose code equals the string "1" is delivered. Any other code, and a null
 * result, are dropped without telling the view.
 */
package com.pelrolio.judicial.presenter.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.judicial.entity.SplashEntity;
import com.pelrolio.judicial.presenter.SplashPresenter;
import com.pelrolio.judicial.view.SplashView;

import java.util.ArrayList;

/**
 * 获取启动页广告
 */
public class SplashPresenterImpl implements SplashPresenter {
    private Context mContext;
    private SplashView mSplashView;

    public SplashPresenterImpl(Context context, SplashView splashView) {
        mContext = context;
        mSplashView = splashView;
    }

    @Override
    public void getData(String requestTag) {
        HttpClient client = new HttpClient.Builder()
                .tag(requestTag)
                .url("api/other/startinformation/anon/get/list")
                .bodyType(3, new TypeToken<BaseResultEntity<ArrayList<SplashEntity>>>() {
                }.getType())
                .build();
        client.post(mContext, new OnResultListener<BaseResultEntity<ArrayList<SplashEntity>>>() {
            @Override
            public void onSuccess(BaseResultEntity<ArrayList<SplashEntity>> result) {
                // The data list is passed on unchecked, so with code "1" the view can still
                // receive null or an empty list.
                if (result != null && "1".equals(result.getCode())) {
                    mSplashView.getSplashAdvertisement(result.getData());
                }
            }
        });
    }
}
