// Stand-in for the module framework (com.huawei.hmf.repository): an application's list of modules,
// which registers them into a repository.
package com.huawei.hmf.repository;

import java.util.Map;

public abstract class ModuleRegistryBase {
    public abstract void register(Repository repository);

    public abstract void registerRemoteModule(Map remoteModuleNames);
}
