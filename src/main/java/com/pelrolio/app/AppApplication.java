/*
 * Process-wide Application that keeps a static reference to itself and stores the logged-in user
 * id in preferences. The order of steps in onCreate matters. The instance and the preference store
 * are set up first. HttpClient then reads any saved server address from preferences. Last, the app
 * UI host is registered and each component entry class is registered with the router by class
 * name.
 */
package com.pelrolio.app;

import android.app.Application;

import com.luojilab.component.componentlib.router.Router;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.pelrolio.app.http.HttpClient;
import com.pelrolio.library.utils.SharePreferencesUtil;

/**
 * 应用入口：初始化偏好存储、服务器基址和组件路由
 */
public class AppApplication extends Application {
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance already works for code reached during the rest of startup, such
        // as the cookie store.
        instance = this;
        // Runs before initBaseUrl, which reads preferences through this same utility.
        SharePreferencesUtil.init(this);
        HttpClient.initBaseUrl(this);
        UIRouter.getInstance().registerUI("app");
        // Components are named by string, so the compiler cannot check these class names.
        Router.registerComponent("com.pelrolio.mediacomponent.applike.MediaApplike");
        Router.registerComponent("com.pelrolio.minecomponent.applike.MineApplike");
        Router.registerComponent("com.pelrolio.downloadcomponent.applike.DownloadApplike");
        Router.registerComponent("com.pelrolio.logincomponent.applike.LoginApplike");
        Router.registerComponent("com.pelrolio.storecomponent.applike.StoreApplike");
    }

    /**
     * 登录用户 id（登录时保存在偏好 "userId"），为空表示未登录
     */
    public String getUserId_2() {
        // Falls back to the empty string when nothing is stored.
        return SharePreferencesUtil.getPreferences("userId", "", this);
    }

    /**
     * 传 null 即退出登录
     */
    public void setUserId(String userId) {
        SharePreferencesUtil.putPreferences("userId", userId, this);
    }
}
