// Stand-in for KMedia's Player, written from its callers here: plays a Uri or item through android.media.MediaPlayer
// and reports state, progress, completion and errors to its listeners.
package com.jcodeing.kmedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.jcodeing.kmedia.assist.AudioMgrHelper;
import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IMediaQueue;
import com.jcodeing.kmedia.definition.IPositionUnitList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Player implements IPlayer {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Queue queue = new Queue();
    private MediaPlayer mp;
    private SurfaceHolder display;
    private WifiManager.WifiLock wifiLock;
    private boolean prepared, playWhenReady;
    private int state = STATE_IDLE;
    private long pendingSeek, progressDelay = 1000;
    private float speed = 1f;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (Listener l : listeners) l.onPlayProgress(getCurrentPosition(), getDuration());
                handler.postDelayed(this, progressDelay);
            }
        }
    };

    public Player(Context context) {
        this.context = context.getApplicationContext();
        AudioMgrHelper.init(this.context);
    }

    public Player init(MediaPlayer mediaPlayer) {
        mp = mediaPlayer;
        // Listener return values and the completion count are ignored in this stub: playback
        // always goes on by the queue's auto-skip mode alone.
        mp.setOnPreparedListener(p -> {
            prepared = true;
            p.seekTo((int) pendingSeek);
            pendingSeek = 0;
            for (Listener l : listeners) l.onPrepared();
            setState(STATE_READY);
            if (playWhenReady) start();
        });
        mp.setOnCompletionListener(p -> {
            playWhenReady = false;
            handler.removeCallbacks(progress);
            setState(STATE_ENDED);
            for (Listener l : listeners) l.onCompletion();
            if (queue.autoSkipMode != IMediaQueue.AUTO_SKIP_MODE_SINGLE_ONCE && queue.current != null)
                queue.skipToIndex(queue.items.indexOf(queue.current) + 1);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            prepared = false;
            setState(STATE_IDLE);
            Exception e = new Exception("MediaPlayer error " + what + "/" + extra);
            for (Listener l : listeners) l.onError(what, extra, e);
            return true;
        });
        mp.setOnSeekCompleteListener(p -> {
            for (Listener l : listeners) l.onSeekComplete();
        });
        return this;
    }

    public Player setEnabledWifiLock(boolean enabled) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiLock = enabled && wm != null ? wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "Player") : null;
        if (wifiLock != null) wifiLock.setReferenceCounted(false);
        return this;
    }

    public Player setUpdatePlayProgressDelayMs(long ms) {
        progressDelay = ms;
        return this;
    }

    /**
     * The list is dropped in this stub, so nothing that the library builds on position units
     * happens here.
     */
    public void setPositionUnitList(IPositionUnitList list) {
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mp != null) mp.setDisplay(holder);
    }

    public int getVideoWidth() {
        return prepared ? mp.getVideoWidth() : 0;
    }

    private void setState(int s) {
        state = s;
        for (Listener l : listeners) l.onStateChanged(s);
    }

    private boolean open(Uri uri, boolean play) {
        if (mp == null || uri == null) return false;
        handler.removeCallbacks(progress);
        prepared = false;
        playWhenReady = play;
        pendingSeek = 0;
        try {
            mp.reset();
            mp.setDataSource(context, uri);
            mp.setDisplay(display);
            mp.prepareAsync();
            setState(STATE_BUFFERING);
            return true;
        } catch (Exception e) {
            setState(STATE_IDLE);
            for (Listener l : listeners) l.onError(1, 0, e);
            return false;
        }
    }

    public boolean play(Uri uri) {
        return open(uri, true);
    }

    public boolean prepare(Uri uri) {
        return open(uri, false);
    }

    @Override
    public boolean play(IMediaItem item) {
        queue.current = item;
        return item != null && play(item.getMediaUri());
    }

    @Override
    public boolean play() {
        start();
        return prepared;
    }

    @Override
    public void start() {
        playWhenReady = true;
        if (!prepared || mp.isPlaying()) return;
        mp.start();
        if (Build.VERSION.SDK_INT >= 23 && speed != 1f) mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        if (wifiLock != null) wifiLock.acquire();
        handler.post(progress);
        setState(STATE_READY);
    }

    @Override
    public void pause() {
        playWhenReady = false;
        if (!prepared || !mp.isPlaying()) return;
        mp.pause();
        if (wifiLock != null) wifiLock.release();
        handler.removeCallbacks(progress);
        setState(STATE_READY);
    }

    @Override
    public boolean isPlaying() {
        return prepared && mp.isPlaying();
    }

    @Override
    public boolean isPlayable() {
        return prepared;
    }

    @Override
    public void seekTo(long ms) {
        if (prepared) mp.seekTo((int) ms);
        else pendingSeek = ms;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? mp.getCurrentPosition() : pendingSeek;
    }

    @Override
    public long getDuration() {
        return prepared ? mp.getDuration() : 0;
    }

    @Override
    public void setPlaybackSpeed(float s) {
        speed = s;
        if (Build.VERSION.SDK_INT >= 23 && isPlaying()) mp.setPlaybackParams(new PlaybackParams().setSpeed(s));
    }

    @Override
    public float getPlaybackSpeed() {
        return speed;
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public IMediaQueue getMediaQueue() {
        return queue;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (wifiLock != null) wifiLock.release();
        if (mp != null) mp.release();
        mp = null;
        prepared = false;
        state = STATE_IDLE;
    }

    @Override
    public void shutdown() {
        release();
        listeners.clear();
        queue.clear();
    }

    private class Queue implements IMediaQueue {
        final List<IMediaItem> items = new ArrayList<>();
        final List<IMediaQueue.Listener> queueListeners = new CopyOnWriteArrayList<>();
        IMediaItem current;
        int autoSkipMode;

        @Override
        public void clear() {
            items.clear();
            current = null;
            for (IMediaQueue.Listener l : queueListeners) l.onQueueUpdated(items);
        }

        @Override
        public void update(List<? extends IMediaItem> list) {
            items.clear();
            items.addAll(list);
            for (IMediaQueue.Listener l : queueListeners) l.onQueueUpdated(items);
        }

        @Override
        public boolean skipToIndex(int index) {
            if (index < 0 || index >= items.size()) return false;
            for (IMediaQueue.Listener l : queueListeners) if (l.onSkipQueueIndex(index)) return true;
            for (IMediaQueue.Listener l : queueListeners) l.onCurrentQueueIndexUpdated(index);
            return play(items.get(index));
        }

        @Override
        public IMediaItem getMediaItem(int index) {
            return index >= 0 && index < items.size() ? items.get(index) : null;
        }

        @Override
        public IMediaItem getCurrentMediaItem() {
            return current;
        }

        @Override
        public int size() {
            return items.size();
        }

        @Override
        public void setAutoSkipMode(int mode) {
            autoSkipMode = mode;
        }

        @Override
        public void addListener(IMediaQueue.Listener listener) {
            queueListeners.add(listener);
        }

        @Override
        public void removeListener(IMediaQueue.Listener listener) {
            queueListeners.remove(listener);
        }
    }
}
