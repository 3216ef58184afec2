/*
 * Component lifecycle hook: onCreate registers this module's UI routes under "media" and adds a
 * ReadMediaServiceImpl to the shared Router.
 */
package com.pelrolio.mediacomponent.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.componentservice.readerbook.ReadMediaHomeService;
import com.pelrolio.mediacomponent.serviceimp.ReadMediaServiceImpl;

/**
 * 媒体组件：注册 media 路由，开放“我的听课”服务
 */
public class MediaApplike implements IApplicationLike {
    @Override
    public void onCreate() {
        UIRouter.getInstance().registerUI("media");
        // The service is stored under the interface's simple class name, so a lookup must use that
        // same key to find it.
        Router.getInstance().addService(ReadMediaHomeService.class.getSimpleName(), new ReadMediaServiceImpl());
    }

    /**
     * Nothing is unregistered on stop.
     */
    @Override
    public void onStop() {
    }
}
