/*
 * Shows a short toast from any thread by posting it to the main looper, using the application
 * instance as context so callers need no Context.
 */
package com.pelrolio.judicial.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelrolio.app.AppApplication;

/**
 * 无需 Context 的提示，可在任意线程调用
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
