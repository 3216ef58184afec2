/*
 * Registers seven path keys in the inherited routeMapper, each pointing at an activity class, and
 * reports "mine" as their host. It records one named parameter, "type" with code 8, for the order
 * activity in paramsMapper.
 */
package com.luojilab.gen.router;

import com.pelrolio.minecomponent.activity.MineAskListActivity;
import com.pelrolio.minecomponent.activity.MineLotteryActivity;
import com.pelrolio.minecomponent.activity.MineNewOrderActivity;
import com.pelrolio.minecomponent.activity.MineOrderActivity;
import com.pelrolio.minecomponent.activity.MineOrderPalayActivity;
import com.pelrolio.minecomponent.activity.MinePersonalActivity;
import com.pelrolio.minecomponent.activity.MineUpdateAddressActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

import java.util.HashMap;

public class MineUiRouter extends BaseCompRouter {
    @Override
    public void initMap() {
        // The base initMap runs before these entries are added.
        super.initMap();
        routeMapper.put("/askList", MineAskListActivity.class);
        routeMapper.put("/mineLottery", MineLotteryActivity.class);
        routeMapper.put("/newOrderActivity", MineNewOrderActivity.class);
        routeMapper.put("/order", MineOrderActivity.class);
        // This map is keyed by the activity class, and it is an anonymous HashMap subclass that
        // holds a reference to this router.
        paramsMapper.put(MineOrderActivity.class, new HashMap<String, Integer>() {{
            put("type", 8);   
        }});
        // Key "/orderpalay" is distinct from "/order", so each maps to its own activity.
        routeMapper.put("/orderpalay", MineOrderPalayActivity.class);
        routeMapper.put("/minePersonal", MinePersonalActivity.class);
        routeMapper.put("/updateAddress", MineUpdateAddressActivity.class);
    }
    @Override
    public String getHost() {
        return "mine";
    }
}
