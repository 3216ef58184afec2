// Stand-in for KMedia's IPlayer, written from its callers here: the player calls the screens make.
package com.jcodeing.kmedia;

import com.jcodeing.kmedia.definition.IMediaItem;
import com.jcodeing.kmedia.definition.IMediaQueue;

public interface IPlayer {
    int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;

    interface Listener {
        boolean onPlayProgress(long position, long duration);

        void onPrepared();

        void onStateChanged(int playbackState);

        boolean onError(int what, int extra, Exception e);

        int onCompletion();

        void onSeekComplete();
    }

    boolean isPlaying();

    boolean isPlayable();

    void start();

    void pause();

    boolean play();

    boolean play(IMediaItem item);

    void seekTo(long ms);

    long getCurrentPosition();

    long getDuration();

    void setPlaybackSpeed(float speed);

    float getPlaybackSpeed();

    int getPlaybackState();

    IMediaQueue getMediaQueue();

    void addListener(Listener listener);

    void removeListener(Listener listener);

    void shutdown();
}
