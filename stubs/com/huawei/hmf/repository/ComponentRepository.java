// Stand-in for the module framework (com.huawei.hmf.repository): the process's repository of
// modules, filled from the application's module registry on first use.
package com.huawei.hmf.repository;

import com.huawei.hmf.repository.impl.RepositoryImpl;

public final class ComponentRepository extends RepositoryImpl {
    private static final ComponentRepository INSTANCE = new ComponentRepository();

    private ComponentRepository() {
        super(true);
    }

    public static Repository getRepository() {
        return INSTANCE;
    }

    public static ComponentRepository b() {
        return INSTANCE;
    }

    public static Repository ˏ() {
        return INSTANCE;
    }
}
