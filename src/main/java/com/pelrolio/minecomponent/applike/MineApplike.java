/*
 * On component start, registers the "mine" UI route and publishes a ReadMineServiceImpl instance
 * as the home page service; stopping does nothing.
 */
package com.pelrolio.minecomponent.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.Router;
import com.luojilab.component.componentlib.router.ui.UIRouter;
import com.luojilab.componentservice.readerbook.ReadMineHomeService;
import com.pelrolio.minecomponent.serviceimpl.ReadMineServiceImpl;

/**
 * 我的组件：注册mine路由和首页"我的"页面服务
 */
public class MineApplike implements IApplicationLike {

    @Override
    public void onCreate() {
        UIRouter.getInstance().registerUI("mine");
        // Keyed by the interface's simple name, so callers must look the service up with the same
        // string.
        Router.getInstance().addService(ReadMineHomeService.class.getSimpleName(), new ReadMineServiceImpl());
    }

    @Override
    public void onStop() {
    }
}
