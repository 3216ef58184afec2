// Stand-in for KMedia's PlayerBinding, written from its callers here: starts and binds a PlayerService and
// hands the calls to the player the service keeps (made once by BindPlayer).
package com.jcodeing.kmedia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IMediaQueue;
import com.jcodeing.kmedia.service.PlayerService;

public class PlayerBinding extends APlayerBinding implements IPlayer, ServiceConnection {
    private final Context context;
    private final BindPlayer bindPlayer;
    private final BindingListener listener;
    private IPlayer p;

    public PlayerBinding(Context context, Class<? extends PlayerService> service, BindPlayer bindPlayer, BindingListener listener) {
        this.context = context;
        this.bindPlayer = bindPlayer;
        this.listener = listener;
        Intent intent = new Intent(context, service);
        context.startService(intent);
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof PlayerService.LocalBinder)) return;
        PlayerService service = ((PlayerService.LocalBinder) binder).getService();
        if (service.getPlayer() == null) {
            service.setPlayer(bindPlayer.onBindPlayer());
            listener.onFirstBinding(service);
        }
        p = service.getPlayer();
        listener.onBindingFinish();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        p = null;
    }

    public void onDestroy() {
        context.unbindService(this);
    }

    public boolean isPlaying() { return p != null && p.isPlaying(); }

    public boolean isPlayable() { return p != null && p.isPlayable(); }

    public void start() { if (p != null) p.start(); }

    public void pause() { if (p != null) p.pause(); }

    public boolean play() { return p != null && p.play(); }

    public boolean play(IMediaItem item) { return p != null && p.play(item); }

    public void seekTo(long ms) { if (p != null) p.seekTo(ms); }

    public long getCurrentPosition() { return p != null ? p.getCurrentPosition() : 0; }

    public long getDuration() { return p != null ? p.getDuration() : 0; }

    public void setPlaybackSpeed(float speed) { if (p != null) p.setPlaybackSpeed(speed); }

    public float getPlaybackSpeed() { return p != null ? p.getPlaybackSpeed() : 1f; }

    public int getPlaybackState() { return p != null ? p.getPlaybackState() : STATE_IDLE; }

    public IMediaQueue getMediaQueue() { return p != null ? p.getMediaQueue() : null; }

    public void addListener(Listener l) { if (p != null) p.addListener(l); }

    public void removeListener(Listener l) { if (p != null) p.removeListener(l); }

    public void shutdown() { if (p != null) p.shutdown(); }
}
