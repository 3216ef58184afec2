/*
 * Registers the "login" host with UIRouter when the component is created. A single lazily created
 * instance also tracks the activities opened during the login flow, so that exit can close them
 * all at once after a successful login.
 */
package com.pelrolio.logincomponent.applike;

import android.app.Activity;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录组件：注册login路由，并管理登录流程中打开的页面，登录成功后统一关闭
 */
public class LoginApplike implements IApplicationLike {
    private static LoginApplike instance;
    private final List<Activity> activities = new ArrayList<>();

    /**
     * The method is synchronized so concurrent first calls share one instance.
     */
    public static synchronized LoginApplike getInstance() {
        if (instance == null) {
            instance = new LoginApplike();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Activities already finishing are skipped. The list is then emptied, so a later exit finishes
     * nothing unless screens register again.
     */
    public void exit() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    @Override
    public void onCreate() {
        UIRouter.getInstance().registerUI("login");
    }

    @Override
    public void onStop() {
    }
}
