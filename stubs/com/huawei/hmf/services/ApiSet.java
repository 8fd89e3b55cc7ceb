// Stand-in for the module framework (com.huawei.hmf.services): the APIs that one module exports.
package com.huawei.hmf.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ApiSet {
    private final List<ApiSpec> specs;

    private ApiSet(List<ApiSpec> specs) {
        this.specs = Collections.unmodifiableList(new ArrayList<>(specs));
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder b() {
        return builder();
    }

    /** The spec exported under name, or null. */
    public ApiSpec getApiSpec(String name) {
        for (ApiSpec spec : specs) {
            if (spec.getName().equals(name)) {
                return spec;
            }
        }
        return null;
    }

    /** The first spec for apiType (by type or by its class name), or null. */
    public ApiSpec findApi(Class<?> apiType) {
        for (ApiSpec spec : specs) {
            if (spec.matches(apiType)) {
                return spec;
            }
        }
        return null;
    }

    /** The spec for apiType registered under registryName, or null. */
    public ApiSpec findApi(String registryName, Class<?> apiType) {
        for (ApiSpec spec : specs) {
            if (spec.matches(apiType) && registryName.equals(spec.getRegistryName())) {
                return spec;
            }
        }
        return null;
    }

    public static final class Builder {
        private final List<ApiSpec> specs = new ArrayList<>();

        Builder() {
        }

        /** Exports implType as the API whose interface has the class name apiName. */
        public void add(Class<?> implType, String apiName) {
            specs.add(new ApiSpec(apiName, null, null, implType, false));
        }

        public void b(Class<?> implType, String apiName) {
            add(implType, apiName);
        }

        public void addApi(Class<?> apiType, String apiName, Class<?> implType, boolean singleton) {
            specs.add(new ApiSpec(apiName, null, apiType, implType, singleton));
        }

        public void addApiByName(String apiName, String registryName, Class<?> apiType, Class<?> implType) {
            specs.add(new ApiSpec(apiName, registryName, apiType, implType, false));
        }

        public void addApiSpec(String apiName, Class<?> implType, boolean singleton) {
            specs.add(new ApiSpec(apiName, null, null, implType, singleton));
        }

        public ApiSet build() {
            return new ApiSet(specs);
        }

        public ApiSet f() {
            return build();
        }
    }
}
