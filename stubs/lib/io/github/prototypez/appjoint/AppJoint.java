/*
 * Stand-in for AppJoint (io.github.prototypez.appjoint), which no registry serves: service(Class)
 * finds the implementation a module registers in META-INF/services/<interface name> through
 * java.util.ServiceLoader; the application lifecycle calls are passed through but no module hooks
 * into them.
 */
package io.github.prototypez.appjoint;

import android.content.Context;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public class AppJoint {
    private static final AppJoint INSTANCE = new AppJoint();
    // one implementation (or null) per interface
    private static final Map<Class<?>, Object> services = new HashMap<>();

    private Context context;

    public static AppJoint get() {
        return INSTANCE;
    }

    /** The registered implementation of the interface, or null when no module registers one. */
    public static synchronized <T> T service(Class<T> service) {
        if (!services.containsKey(service)) {
            ClassLoader loader = INSTANCE.context != null ? INSTANCE.context.getClassLoader() : service.getClassLoader();
            Iterator<T> it = ServiceLoader.load(service, loader).iterator();
            services.put(service, it.hasNext() ? it.next() : null);
        }
        return service.cast(services.get(service));
    }

    public void attachBaseContext(Context base) {
        context = base;
    }

    // 子模块没有注册应用生命周期回调，以下为空
    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }
}
