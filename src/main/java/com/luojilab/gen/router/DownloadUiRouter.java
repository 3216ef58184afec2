/*
 * Adds four path keys to the inherited routeMapper, each pointing at an activity class, with no
 * parameter entries, and reports "download" as their host.
 */
package com.luojilab.gen.router;

import com.pelrolio.downloadcomponent.activity.BatchDownloadActivity;
import com.pelrolio.downloadcomponent.downloadNew.DownloadManagementActivity;
import com.pelrolio.downloadcomponent.lsxy.DownloadControllerActivity;
import com.pelrolio.downloadcomponent.lsxy.DownloadLsxyClassListActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

public class DownloadUiRouter extends BaseCompRouter {
    @Override
    public void initMap() {
        // The base initMap runs before these four entries are added.
        super.initMap();
        routeMapper.put("/BatchDownload", BatchDownloadActivity.class);
        routeMapper.put("/DownloadManager", DownloadManagementActivity.class);
        routeMapper.put("/DownloadController", DownloadControllerActivity.class);
        routeMapper.put("/DownloadLsxyList", DownloadLsxyClassListActivity.class);
    }
    @Override
    public String getHost() {
        // Host name grouping the four paths above.
        return "download";
    }
}
