package com.pelrolio.logincomponent.applike;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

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
    private boolean lifecycleRegistered;

    public static synchronized LoginApplike getInstance() {
        if (instance == null) {
            instance = new LoginApplike();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
        if (!lifecycleRegistered) {
            lifecycleRegistered = true;
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                    activities.remove(a);
                }
            });
        }
    }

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
