package com.luojilab.gen.router;

import com.pelrolio.logincomponent.LoginActivity;
import com.luojilab.component.componentlib.router.ui.BaseCompRouter;

import java.util.HashMap;

/**
 * Routes for the "login" host: the login home page, which takes an optional "phoneNum".
 */
public class LoginUiRouter extends BaseCompRouter {
    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/loginHome", LoginActivity.class);
        paramsMapper.put(LoginActivity.class, new HashMap<String, Integer>() {{
            put("phoneNum", 8);
        }});
    }
    @Override
    public String getHost() {
        return "login";
    }
}
