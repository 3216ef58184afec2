// Stand-in for KMedia's PlayerService, written from its callers here: a started and bound service that keeps
// one player alive in the background and shows the notifier's notification while it plays.
package com.jcodeing.kmedia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jcodeing.kmedia.IPlayer;
import com.jcodeing.kmedia.PlayerListener;
import com.jcodeing.kmedia.worker.ANotifier;

public class PlayerService extends Service {
    public class LocalBinder extends Binder {
        public PlayerService getService() {
            return PlayerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private IPlayer player;
    private ANotifier notifier;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public IPlayer getPlayer() {
        return player;
    }

    public void setPlayer(IPlayer player) {
        this.player = player;
        player.addListener(new PlayerListener() {
            @Override
            public void onStateChanged(int state) {
                if (notifier == null) return;
                if (PlayerService.this.player.isPlaying())
                    startForeground(1, notifier.createNotification(PlayerService.this, PlayerService.this.player.getMediaQueue().getCurrentMediaItem()));
                else stopForeground(false);
            }
        });
    }

    public void setNotifier(ANotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onDestroy() {
        if (player != null) player.shutdown();
        super.onDestroy();
    }
}
