// Stand-in for the module framework (com.huawei.hmf.services): registers a module provider and its
// exported APIs in a repository under the module's name.
package com.huawei.hmf.services;

import com.huawei.hmf.repository.Repository;

public class ModuleProviderWrapper {
    private final ModuleProvider provider;

    public ModuleProviderWrapper(ModuleProvider provider, int type) {
        this.provider = provider;
    }

    public Module createModule(String name, ApiSet apiSet) {
        return new Module(name, apiSet);
    }

    public void register(Repository repository, String name, ApiSet apiSet) {
        provider.initialize();
        repository.register(name, createModule(name, apiSet));
    }

    public void a(Repository repository, String name, ApiSet apiSet) {
        register(repository, name, apiSet);
    }

    public void bootstrap(Repository repository, String name, ApiSet apiSet) {
        register(repository, name, apiSet);
    }
}
