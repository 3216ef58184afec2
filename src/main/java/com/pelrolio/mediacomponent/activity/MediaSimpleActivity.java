/*
 * Package-private base for this component's simple screens. It fixes the BaseActivity hooks to
 * no-op or false: no extras, no event bus, no network callbacks and no transition. Subclasses
 * supply the layout, view setup and loading target, and may override getBundleExtras.
 */
package com.pelrolio.mediacomponent.activity;

import android.os.Bundle;

import com.pelrolio.app.base.BaseActivity;
import com.pelrolio.library.base.BaseAppCompatActivity;
import com.pelrolio.library.eventbus.EventCenter;
import com.pelrolio.library.netstatus.NetUtils;

/**
 * 本组件简单页面的共同部分：不收事件、不关心网络变化、无切换动画
 */
abstract class MediaSimpleActivity extends BaseActivity {
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        // The null mode is returned alongside toggleOverridePendingTransition returning false.
        return null;
    }
}
