// Stand-in for KMedia's ANotifier, written from its callers here: builds the notification a PlayerService shows.
package com.jcodeing.kmedia.worker;

import android.app.Notification;
import android.content.Context;

import com.jcodeing.kmedia.definition.IMediaItem;

public abstract class ANotifier {
    public abstract Notification createNotification(Context context, IMediaItem item);
}
