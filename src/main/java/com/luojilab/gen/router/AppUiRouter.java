/*
 * Registers six path strings in the inherited routeMapper, each pointing at an activity class, and
 * reports "app" as the host for this set of paths.
 */
package com.luojilab.gen.router;

import com.pelrolio.judicial.activity.BigimageActivity;
import com.pelrolio.judicial.activity.CollectionWebViewActivity;
import com.pelrolio.judicial.activity.JsWebViewActivity;
import com.pelrolio.judicial.activity.MainActivity;
import com.pelrolio.judicial.activity.MediaHistoryActivity;
import com.pelrolio.judicial.activity.SystemMessageActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

public class AppUiRouter extends BaseCompRouter {
    @Override
    public void initMap() {
        super.initMap();
        // Keys are stored exactly as written, so casing differs between entries such as
        // "/BigimageActivity" and "/mainActivity".
        routeMapper.put("/BigimageActivity", BigimageActivity.class);
        routeMapper.put("/collectionwebView", CollectionWebViewActivity.class);
        routeMapper.put("/JsWebViewActivity", JsWebViewActivity.class);
        routeMapper.put("/mainActivity", MainActivity.class);
        routeMapper.put("/mediaHistory", MediaHistoryActivity.class);
        routeMapper.put("/messageList", SystemMessageActivity.class);
    }
    @Override
    public String getHost() {
        // Host name grouping the six paths above.
        return "app";
    }
}
