package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bancomat.BancomatDefine;

public final class BancomatModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        // No class and interface-name pairs are added before building, so this module registers
        // with an empty API set.
        ApiSet api = ApiSet.b().f();
        // getModuleName() supplies the module name, so changing the returned string changes the
        // registered name.
        new ModuleProviderWrapper(new BancomatDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "Bancomat";
    }
}
