/*
 * Pairs PetalPayUserAppServiceImpl with its interface name, builds an API set from that one entry,
 * and passes it with a new PetalPayUserAppDefine, the integer 1 and the module name to a
 * ModuleProviderWrapper.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.petalpay.userapp.PetalPayUserAppDefine;
import com.huawei.petalpay.userapp.impl.PetalPayUserAppServiceImpl;

public final class PetalPayUserAppModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        builder.b(PetalPayUserAppServiceImpl.class, "com.huawei.petalpay.userapp.api.PetalPayUserAppService");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new PetalPayUserAppDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "PetalPayUserApp";
    }
}
