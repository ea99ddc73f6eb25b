// Stand-in for NetEase NIM (served 3.2.0 lacks this API; IM cloud not rebuilt): hands out one
// instance of each service; the services keep their state in this process.
package com.netease.nimlib.sdk;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private NIMClient() {
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            try {
                Constructor<T> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                service = ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a NIM service: " + clazz, e);
            }
            SERVICES.put(clazz, service);
        }
        return clazz.cast(service);
    }
}
