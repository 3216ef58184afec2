// Stand-in for KMedia's IMediaItem, written from its callers here: an item the player can play.
package com.jcodeing.kmedia.definition;

import android.net.Uri;

public interface IMediaItem {
    String getMediaId();

    Uri getMediaUri();

    CharSequence getTitle();
}
