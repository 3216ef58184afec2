// Stand-in for KMedia's PowerMgrHelper, written from its callers here: a wake lock held while playing.
package com.jcodeing.kmedia.assist;

import android.os.PowerManager;

public class PowerMgrHelper {
    private final PowerManager pm;
    private PowerManager.WakeLock wakeLock;

    public PowerMgrHelper(PowerManager pm) {
        this.pm = pm;
    }

    public void newWakeLock(int levelAndFlags, String tag) {
        wakeLock = pm.newWakeLock(levelAndFlags, tag);
        wakeLock.setReferenceCounted(false);
    }

    public void stayAwake(boolean awake) {
        if (wakeLock == null) return;
        if (awake) wakeLock.acquire();
        else wakeLock.release();
    }
}
