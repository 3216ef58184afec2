// Stand-in for the DDComponent router base class, written from the generated routers here.
package com.luojilab.component.componentlib.router.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseCompRouter {
    protected Map<String, Class> routeMapper = new HashMap<>();
    protected Map<Class, Map<String, Integer>> paramsMapper = new HashMap<>();

    public void initMap() {
    }

    public abstract String getHost();
}
