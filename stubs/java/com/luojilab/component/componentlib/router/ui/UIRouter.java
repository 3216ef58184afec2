// Stand-in for the DDComponent UI router, written from its callers here: opens
// "DDComp://host/path?query" through the generated <Host>UiRouter classes.
package com.luojilab.component.componentlib.router.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class UIRouter {
    private static final UIRouter INSTANCE = new UIRouter();
    private final Map<String, BaseCompRouter> routers = new HashMap<>();

    public static UIRouter getInstance() {
        return INSTANCE;
    }

    public void registerUI(String host) {
        try {
            BaseCompRouter r = (BaseCompRouter) Class.forName("com.luojilab.gen.router."
                    + Character.toUpperCase(host.charAt(0)) + host.substring(1) + "UiRouter").newInstance();
            r.initMap();
            routers.put(host, r);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public boolean openUri(Context context, String uri, Bundle bundle) {
        Uri u = Uri.parse(uri);
        BaseCompRouter r = routers.get(u.getHost());
        Class target = r == null ? null : r.routeMapper.get(u.getPath());
        if (target == null) return false;
        Intent intent = new Intent(context, target);
        if (bundle != null) intent.putExtras(bundle);
        Map<String, Integer> types = r.paramsMapper.get(target);
        for (String k : u.getQueryParameterNames()) {
            String v = u.getQueryParameter(k);
            Integer t = types == null ? null : types.get(k);
            if (t == null || t == 8) intent.putExtra(k, v);
            else if (t == 0) intent.putExtra(k, Boolean.parseBoolean(v));
            else if (t == 3) intent.putExtra(k, Integer.parseInt(v));
            else if (t == 4) intent.putExtra(k, Long.parseLong(v));
            else if (t == 7) intent.putExtra(k, Double.parseDouble(v));
        }
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
