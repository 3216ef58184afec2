/*
 * Component lifecycle hook. On creation it registers the "download" UI host with the router and
 * publishes a ReadDownloadBroadcastServiceImpl. The service is stored under the simple name of its
 * interface.
 */
package com.pelrolio.downloadcomponent.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.componentservice.readerbook.ReadDownloadBroadcastService;
import com.pelrolio.downloadcomponent.serviceimpl.ReadDownloadBroadcastServiceImpl;

/**
 * 下载组件：注册download路由和首页下载广播服务
 */
public class DownloadApplike implements IApplicationLike {

    @Override
    public void onCreate() {
        UIRouter.getInstance().registerUI("download");
        // Because the key is getSimpleName of the interface, any lookup must use that exact
        // string.
        Router.getInstance().addService(ReadDownloadBroadcastService.class.getSimpleName(), new ReadDownloadBroadcastServiceImpl());
    }

    @Override
    public void onStop() {
    }
}
