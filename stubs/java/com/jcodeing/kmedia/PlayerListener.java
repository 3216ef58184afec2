// Stand-in for KMedia's PlayerListener, written from its callers here: an IPlayer.Listener with empty defaults.
package com.jcodeing.kmedia;

public class PlayerListener implements IPlayer.Listener {
    public boolean onPlayProgress(long position, long duration) {
        return false;
    }

    public void onPrepared() {
    }

    public void onStateChanged(int playbackState) {
    }

    public boolean onError(int what, int extra, Exception e) {
        return false;
    }

    public int onCompletion() {
        return 0;
    }

    public void onSeekComplete() {
    }
}
