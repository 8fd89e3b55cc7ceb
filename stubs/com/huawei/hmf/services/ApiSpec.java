// Stand-in for the module framework (com.huawei.hmf.services): one API that a module exports, with
// the class that implements it.
package com.huawei.hmf.services;

public final class ApiSpec {
    private final String name;

    private final String registryName;

    private final Class<?> apiType;

    private final Class<?> implType;

    private final boolean singleton;

    ApiSpec(String name, String registryName, Class<?> apiType, Class<?> implType, boolean singleton) {
        this.name = name;
        this.registryName = registryName;
        this.apiType = apiType;
        this.implType = implType;
        this.singleton = singleton;
    }

    boolean matches(Class<?> type) {
        return type == apiType || type.getName().equals(name);
    }

    String getName() {
        return name;
    }

    String getRegistryName() {
        return registryName;
    }

    public Class<?> getImplType() {
        return implType;
    }

    public boolean isSingleton() {
        return singleton;
    }
}
