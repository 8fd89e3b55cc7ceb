// Stand-in for the module framework (com.huawei.hmf.repository): modules by name.
package com.huawei.hmf.repository;

import com.huawei.hmf.services.Module;

public interface Repository {
    /** The module registered under name, or null. */
    Module lookup(String name);

    default Module ˎ(String name) {
        return lookup(name);
    }

    void register(String name, Module module);
}
