// Stand-in for utilcode's Utils, written from its callers here (AppUtils, SPUtils): the running
// Application, taken from the framework since the app never initialises utilcode itself.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
