/*
 * Registers the store component's UI routes with the shared UIRouter under the name "store" when
 * the component is created; stopping does nothing.
 */
package com.pelrolio.storecomponent.applike;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;
import com.luojilab.component.componentlib.router.ui.UIRouter;

/**
 * 商城组件：注册store路由
 */
public class StoreApplike implements IApplicationLike {

    @Override
    public void onCreate() {
        UIRouter.getInstance().registerUI("store");
    }

    @Override
    public void onStop() {
    }
}
