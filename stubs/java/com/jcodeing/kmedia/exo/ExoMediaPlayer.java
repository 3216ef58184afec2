// Stand-in for KMedia's ExoMediaPlayer, written from its callers here: the decoder the Player drives, here android.media.MediaPlayer.
package com.jcodeing.kmedia.exo;

import android.content.Context;
import android.media.MediaPlayer;

public class ExoMediaPlayer extends MediaPlayer {
    public ExoMediaPlayer(Context context) {
    }
}
