/*
 * Shows the title and a fixed empty message; nothing is loaded.
 */
package com.pelrolio.mediacomponent.activity;

import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.pelrolio.mediacomponent.R;

/**
 * 直播介绍（直播条目暂无内容可显示）
 */
@RouteNode(path = "/mediaLiveIntroduce", desc = "直播介绍")
public class MediaLiveIntroduceActivity extends MediaSimpleActivity {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.media_activity_container;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitle("直播介绍");
        // Passing a null listener means the empty view offers no retry.
        toggleShowError(true, getString(R.string.common_empty_msg), null);
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.media_container);
    }
}
