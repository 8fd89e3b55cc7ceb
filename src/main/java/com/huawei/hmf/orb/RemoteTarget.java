/*
 * Server-side holder for a local object that remote calls act on. A subclass either wraps a given
 * object or, through Builder, looks up a module in the component repository and creates its target
 * type, optionally under a name. Arguments that arrive as Variants are converted using TypeToken
 * lists registered per method name in a static registry shared by all subclasses. The base invoke
 * rejects every call, so subclasses supply the dispatch.
 */
package com.huawei.hmf.orb;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hmf.orb.exception.ApiNotExistException;
import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.hmf.services.codec.TypeToken;
import com.huawei.hmf.services.codec.Variant;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class RemoteTarget<T> implements Releasable {
    /**
     * Keyed by method name only, so two classes that register the same method name overwrite each
     * other's entry.
     */
    public static Map<String, List<TypeToken>> registry = new HashMap<>();

    public T target;

    public String name;

    public RemoteTarget(T target) {
        this.target = target;
    }

    public RemoteTarget(Builder builder) {
        com.huawei.hmf.services.Module module =
                ComponentRepository.getRepository().lookup(Builder.getModule(builder));
        if (!TextUtils.isEmpty(Builder.getName(builder))) {
            this.name = Builder.getName(builder);
        }

        // When the module has an interceptor, a bundle with DoNotIntercept set to true is passed
        // to create; otherwise the bundle stays null.
        Bundle bundle = null;
        if (module.getInterceptor() != null) {
            bundle = new Bundle();
            bundle.putBoolean("DoNotIntercept", true);
        }

        if (TextUtils.isEmpty(name)) {
            target = module.create(getTargetType(), bundle);
        } else {
            target = module.create(getTargetType(), name, bundle);
        }
        // A module that cannot create the type causes ApiNotExistException instead of leaving a
        // null target.
        if (target == null) {
            throw new ApiNotExistException();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static void register(String method, TypeToken... tokens) {
        registry.put(method, Arrays.asList(tokens));
    }

    public Object convert(TypeToken typeToken, Object value) {
        // Every value must be a Variant, otherwise the cast fails.
        return ((Variant) value).cast(typeToken.getType());
    }

    public Object[] convertArgs(String methodName, Object... args) {
        List<TypeToken> list = registry.get(methodName);
        // Example: tokens [A, B] registered with a single argument x give an empty array rather
        // than an error, and a method with no registration does the same.
        if (list == null || list.size() != args.length) {
            return new Object[0];
        } else {
            Object[] newArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                newArgs[i] = convert(list.get(i), args[i]);
            }
            return newArgs;
        }
    }

    public abstract Class<T> getTargetType();

    public abstract String getLookupName();

    public String getName() {
        return name;
    }

    public Object invoke(String methodName, Object... args) {
        throw new ApiNotExistException();
    }

    @Override
    public void release() {
        // Do nothing here.
    }

    public T getTarget() {
        return target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public static class Builder {
        public String name;

        public String module;

        private Builder() {
        }

        public static String getModule(Builder builder) {
            return builder.module;
        }

        public static String getName(Builder builder) {
            return builder.name;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public RemoteTarget build(Class<?> clazz)
                throws NoSuchMethodException, IllegalAccessException, InvocationTargetException,
                InstantiationException {
            // Only a public constructor taking a Builder is found; without one,
            // NoSuchMethodException is thrown.
            Constructor<?> cons = clazz.getConstructor(Builder.class);
            return (RemoteTarget) cons.newInstance(this);
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }
    }
}
