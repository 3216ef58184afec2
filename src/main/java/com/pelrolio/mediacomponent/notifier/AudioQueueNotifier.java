/*
 * Builds the notification shown while audio plays, titled with the current item's title and
 * labelled as playing. On API 26 and later it first registers a low-importance channel, because
 * notifications there must belong to a channel.
 */
package com.pelrolio.mediacomponent.notifier;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.worker.ANotifier;
import com.pelrolio.mediacomponent.R;

/**
 * 音频播放通知：显示正在播放的课程名
 */
public class AudioQueueNotifier extends ANotifier {
    private static final String CHANNEL = "media_play";

    @Override
    public Notification createNotification(Context context, IMediaItem item) {
        // Re-creating an existing channel with the same id does not add a second one, so this can
        // run for every notification.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL, "音频播放", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.icon)
                .setContentTitle(item != null ? item.getTitle() : "")
                .setContentText("正在播放")
                .build();
    }
}
