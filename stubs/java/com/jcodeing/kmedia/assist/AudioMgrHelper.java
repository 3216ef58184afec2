// Stand-in for KMedia's AudioMgrHelper, written from its callers here: music-stream volume.
package com.jcodeing.kmedia.assist;

import android.content.Context;
import android.media.AudioManager;

public class AudioMgrHelper {
    private static AudioMgrHelper instance;
    private final AudioManager am;

    private AudioMgrHelper(Context context) {
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static void init(Context context) {
        if (instance == null) instance = new AudioMgrHelper(context.getApplicationContext());
    }

    public static AudioMgrHelper i() {
        return instance;
    }

    public int getMaxVolume() {
        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int setVolume(int volume, int flags, boolean isIncrement) {
        int v = isIncrement ? am.getStreamVolume(AudioManager.STREAM_MUSIC) + volume : volume;
        v = Math.max(0, Math.min(getMaxVolume(), v));
        am.setStreamVolume(AudioManager.STREAM_MUSIC, v, flags);
        return v;
    }
}
