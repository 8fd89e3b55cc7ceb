// Stand-in for the module framework (com.huawei.hmf.services.internal): instantiates the class that
// implements an API spec.
package com.huawei.hmf.services.internal;

import com.huawei.hmf.services.ApiSpec;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;

public final class ApiFactory {
    private ApiFactory() {
    }

    /**
     * A new instance of the spec's implementation, built with the constructor that takes args.
     * Singletons (by spec, or an implementation annotated @Singleton) are built once per cache.
     */
    @SuppressWarnings("unchecked")
    public static <T> T create(ObjectCache cache, ApiSpec spec, Object... args) {
        Class<?> implType = spec.getImplType();
        boolean singleton = spec.isSingleton();
        for (Annotation annotation : implType.getAnnotations()) {
            singleton |= "Singleton".equals(annotation.annotationType().getSimpleName());
        }
        synchronized (cache) {
            Object instance = singleton ? cache.objects.get(spec) : null;
            if (instance == null) {
                instance = newInstance(implType, args);
                if (singleton) {
                    cache.objects.put(spec, instance);
                }
            }
            return (T) instance;
        }
    }

    private static Object newInstance(Class<?> type, Object[] args) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length != args.length) {
                    continue;
                }
                boolean fits = true;
                for (int i = 0; i < params.length && fits; i++) {
                    fits = args[i] == null || GenericTypeReflector.box(params[i]).isInstance(args[i]);
                }
                if (fits) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
        throw new IllegalStateException("No constructor of " + type.getName() + " fits");
    }
}
