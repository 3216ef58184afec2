/*
 * Hosts LsxyListenerFragment in the shared container and hides this activity's own toolbar, since
 * the fragment brings its own.
 */
package com.pelrolio.mediacomponent.activity;

import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.pelrolio.mediacomponent.R;
import com.pelrolio.mediacomponent.fragment.LsxyListenerFragment;

/**
 * 我的听课：承载 LsxyListenerFragment（它自带标题栏与返回键）
 */
@RouteNode(path = "/LsxyListenClass", desc = "我的听课")
public class LsxyListenClassActivity extends MediaSimpleActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_container;
    }

    @Override
    protected void initViewsAndEvents() {
        mToolbar.setVisibility(View.GONE);
        // After recreation the fragment manager has already restored the fragment, so a second one
        // is added only when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.media_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.media_container, new LsxyListenerFragment()).commit();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.media_container);
    }
}
