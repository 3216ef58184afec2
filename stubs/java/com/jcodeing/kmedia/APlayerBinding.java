// Stand-in for KMedia's APlayerBinding, written from its callers here: the callbacks of a player binding.
package com.jcodeing.kmedia;

import com.jcodeing.kmedia.service.PlayerService;

public abstract class APlayerBinding {
    public interface BindPlayer {
        IPlayer onBindPlayer();
    }

    public interface BindingListener {
        void onFirstBinding(PlayerService service);

        void onBindingFinish();
    }
}
