package com.luojilab.gen.router;

import com.pelrolio.storecomponent.activity.StoreCommodityDetailActivity;
import com.pelrolio.storecomponent.activity.StorePaymentResultsActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

import java.util.HashMap;

/**
 * Routes for the "store" host: the payment result page, which takes "order_num", and the
 * commodity detail page.
 */
public class StoreUiRouter extends BaseCompRouter {
    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/storePaymentResultsActivity", StorePaymentResultsActivity.class);
        paramsMapper.put(StorePaymentResultsActivity.class, new HashMap<String, Integer>() {{
            put("order_num", 8);
        }});
        routeMapper.put("/storeCommodityDetail", StoreCommodityDetailActivity.class);
    }
    @Override
    public String getHost() {
        return "store";
    }
}
