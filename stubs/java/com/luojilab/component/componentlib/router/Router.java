// Stand-in for the DDComponent service router, written from its callers here: component
// start-up by class name, services by name, and the *$$Router$$Autowired injectors.
package com.luojilab.component.componentlib.router;

import com.luojilab.component.componentlib.applicationlike.IApplicationLike;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private static final Router INSTANCE = new Router();
    private final Map<String, Object> services = new HashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    /**
     * Each call runs onCreate on a new instance and keeps none, whereas DDComponent's Router skips
     * a class name it has already registered.
     */
    public static void registerComponent(String className) {
        try {
            ((IApplicationLike) Class.forName(className).newInstance()).onCreate();
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public static void injectParams(Object target) {
        try {
            ((ISyringe) Class.forName(target.getClass().getName() + "$$Router$$Autowired").newInstance()).inject(target);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public synchronized void addService(String name, Object service) {
        services.put(name, service);
    }

    public synchronized Object getService(String name) {
        return services.get(name);
    }

    public synchronized void removeService(String name) {
        services.remove(name);
    }
}
