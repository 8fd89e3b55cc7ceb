// Stand-in for the module framework (com.huawei.hmf.services): a module's definition, initialised
// once when the module is registered.
package com.huawei.hmf.services;

public abstract class ModuleProvider {
    public void initialize() {
        ˎ();
    }

    public void ˎ() {
    }
}
