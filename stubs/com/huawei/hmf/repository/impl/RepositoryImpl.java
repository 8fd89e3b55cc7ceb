// Stand-in for the module framework (com.huawei.hmf.repository.impl): a repository of modules. One
// that loads the registry, on its first lookup, runs the application's module registry: the class
// ModuleRegistryImpl in the application's package (a ModuleRegistryBase).
package com.huawei.hmf.repository.impl;

import android.content.Context;

import com.huawei.hmf.repository.ModuleRegistryBase;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.internal.ApplicationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RepositoryImpl implements Repository {
    private final Map<String, Module> modules = new ConcurrentHashMap<>();

    private boolean registryPending;

    public RepositoryImpl(boolean loadRegistry) {
        this.registryPending = loadRegistry;
    }

    private synchronized void loadRegistry() {
        if (!registryPending) {
            return;
        }
        Context context = ApplicationContext.getContext();
        if (context == null) {
            return;
        }
        registryPending = false;
        try {
            Class<?> registry = Class.forName(context.getPackageName() + ".ModuleRegistryImpl");
            ((ModuleRegistryBase) registry.getDeclaredConstructor().newInstance()).register(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No module registry in " + context.getPackageName(), e);
        }
    }

    @Override
    public Module lookup(String name) {
        return findModule(name);
    }

    public Module findModule(String name) {
        loadRegistry();
        return modules.get(name);
    }

    @Override
    public void register(String name, Module module) {
        modules.put(name, module);
    }

    public void clear() {
        modules.clear();
    }
}
