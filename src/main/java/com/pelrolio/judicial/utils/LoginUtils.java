/*
 * Login helpers built on JPush tags, shared preferences and HttpClient. setLoginSuccess runs after
 * a user is serialized: it tags this device with the user's name and id, stores a device id under
 * DEVICEID, and posts that id to the server's down-line endpoint. The stored id is what
 * JPushReceiver compares against the device id in a pushed type "2" message to decide whether
 * another device has taken the login. logOut only sends the server logout request and logs the
 * outcome; it clears no local state.
 */
package com.pelrolio.judicial.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.pelrolio.app.AppApplication;
import com.pelrolio.app.base.BaseResultEntity;
import com.pelrolio.app.entity.UserInfoEntity;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.app.http.OnResultListener;
import com.pelrolio.app.utils.GsonUtils;
import com.pelrolio.app.utils.SerializeUtils;
import com.pelrolio.judicial.entity.LoginJustentity;
import com.pelrolio.library.utils.SharePreferencesUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 登陆相关的工具类
 */
public class LoginUtils {
    /**
     * This preference key is shared with JPushReceiver, which reads the stored id back to detect a
     * login from another device.
     */
    public static String DEVICEID = "deviceId";

    public static void setLoginSuccess(final Context mContext) {
        // The serialized user must already exist, because its user name is read right away.
        UserInfoEntity swEntity = SerializeUtils.getInfoEntity(mContext);
        // A set is used, so if the user name and the user id are the same string, only one tag is
        // registered.
        Set<String> sets = new HashSet<>();
        sets.add(swEntity.getUserName());
        sets.add(AppApplication.getInstance().getUserId_2());
        JPushInterface.setTags(mContext, 0, sets);
        // ANDROID_ID identifies this device, so the stored id stays the same across logins. When
        // it is unavailable, the current time in milliseconds is used instead, and that id changes
        // with every login.
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "" + System.currentTimeMillis();
        }
        // The id is saved before the request is sent, so a push from a newer login can be compared
        // even if the request fails.
        SharePreferencesUtil.putPreferences(DEVICEID, deviceId, mContext);
        LoginJustentity loginJustentity = new LoginJustentity();
        loginJustentity.setDeviceId(deviceId);
        // The device id goes in the "data" parameter as the JSON form of a LoginJustentity.
        HttpClient httpClient1 = new HttpClient.Builder()
                .tag("loginSuccess")
                .url("api/sys/login/sendDownlineMessage")
                .params("data", GsonUtils.getJson(loginJustentity))
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType()).build();

        httpClient1.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                Log.e("loginSuccess", result.getMessage());
            }

            // On error or failure the message is logged; the method does not run again.
            @Override
            public void onError(int error, String message) {
                Log.e("loginSuccess", "" + message);
                super.onError(error, message);
            }

            @Override
            public void onFailure(String message) {
                Log.e("loginSuccess", "" + message);
                super.onFailure(message);
            }
        });
    }


    public static void logOut(Context mContext) {
        HttpClient httpClient = new HttpClient.Builder()
                .url("api/sys/anon/logout")
                .tag("logout")
                .bodyType(3, new TypeToken<BaseResultEntity<String>>() {
                }.getType()).build();

        httpClient.post(mContext, new OnResultListener<BaseResultEntity<String>>() {
            @Override
            public void onSuccess(BaseResultEntity<String> result) {
                // Success is logged only when the code is "1" and data is present; any other
                // response is silently ignored.
                if (result != null && "1".equals(result.getCode()) && result.getData() != null) {
                    Log.e("logOut", result.getMessage());
                }


            }

            @Override
            public void onError(int errorcode, String errormsg) {
                Log.e("logOut", errormsg);

            }

            @Override
            public void onFailure(String failtMessage) {
                Log.e("logOut", failtMessage);

            }
        });
    }


}
