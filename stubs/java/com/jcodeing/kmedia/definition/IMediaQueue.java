// Stand-in for KMedia's IMediaQueue, written from its callers here: the player's list of items.
package com.jcodeing.kmedia.definition;

import java.util.List;

public interface IMediaQueue {
    int AUTO_SKIP_MODE_SINGLE_ONCE = 32;

    interface Listener {
        void onQueueUpdated(List<? extends IMediaItem> queue);

        void onItemRemoved(int index);

        void onCurrentQueueIndexUpdated(int index);

        boolean onSkipQueueIndex(int index);
    }

    void clear();

    void update(List<? extends IMediaItem> items);

    boolean skipToIndex(int index);

    IMediaItem getMediaItem(int index);

    IMediaItem getCurrentMediaItem();

    int size();

    void setAutoSkipMode(int mode);

    void addListener(Listener listener);

    void removeListener(Listener listener);
}
