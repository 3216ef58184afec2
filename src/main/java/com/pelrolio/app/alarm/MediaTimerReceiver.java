/*
 * Receives the timer broadcast and records the firing moment in preferences as epoch milliseconds,
 * written as text under Constants.MEDIA_TIME.
 */
package com.pelrolio.app.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelrolio.app.base.Constants;
import com.pelrolio.library.utils.SharePreferencesUtil;

/**
 * 定时到点：写下 media_time，播放页的音频进度回调读到后暂停一次
 */
public class MediaTimerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharePreferencesUtil.putPreferences(Constants.MEDIA_TIME, String.valueOf(System.currentTimeMillis()), context);
    }
}
