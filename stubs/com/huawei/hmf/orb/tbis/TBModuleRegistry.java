// Stand-in for the module framework's remote part (com.huawei.hmf.orb.tbis): a module registry
// known by name.
package com.huawei.hmf.orb.tbis;

public abstract class TBModuleRegistry {
    public abstract String getName();

    public abstract void register();
}
