/*
 * Schedules a one-shot wake-up alarm that fires a broadcast with the given action, delivered only
 * inside this app.
 */
package com.pelrolio.app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 定时关闭：到点发出 action 广播（只发给本应用），由 MediaTimerReceiver 记下暂停请求
 */
public class MediaAlarmUtils {
    public static void setAlarmTimer(Context context, long triggerAtMillis, String action, int requestCode) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // AlarmManager replaces an alarm whose PendingIntent is equal, so reusing a requestCode
        // with the same action moves the earlier timer instead of adding a second one;
        // FLAG_IMMUTABLE stops the receiver side from altering the intent.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
    }
}
