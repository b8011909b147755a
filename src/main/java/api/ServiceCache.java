/*
 * Keys each Retrofit service by its interface class, so repeated get calls return the same
 * instance until clear empties the map.
 */
package api;

import java.util.HashMap;
import java.util.Map;

import kiwi.unblock.proxy.data.common.BaseService;

/**
 * API services created from BaseService's Retrofit, one per interface. BaseService.reset() clears
 * it, so services asked for later use the rebuilt client.
 */
public class ServiceCache {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    /**
     * Both methods lock on the class, so two threads can't create the same service twice or clear
     * the map while a create is under way.
     */
    public static synchronized <T> T get(Class<T> api) {
        if (!services.containsKey(api)) {
            services.put(api, BaseService.getInstance().getRetrofit().create(api));
        }
        return api.cast(services.get(api));
    }

    public static synchronized void clear() {
        services.clear();
    }
}
