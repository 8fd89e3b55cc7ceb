package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.privatra.PrivaTraDefine;

public final class PrivaTraModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        // Nothing is added to the builder, so PrivaTra registers with no interface entries at all.
        ApiSet api = ApiSet.b().f();
        new ModuleProviderWrapper(new PrivaTraDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "PrivaTra";
    }
}
