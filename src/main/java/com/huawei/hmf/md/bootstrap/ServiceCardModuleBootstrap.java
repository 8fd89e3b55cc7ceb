/*
 * Pairs ServiceCardImpl with its interface name, builds an API set from that single entry, and
 * passes it with a new ServiceCardDefine, the integer 1 and the module name to a
 * ModuleProviderWrapper.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.common.servicecard.ServiceCardDefine;
import com.huawei.wallet.common.servicecard.impl.ServiceCardImpl;

public final class ServiceCardModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // This module lives under wallet.common rather than wallet.business, and the string must
        // carry that package path exactly.
        builder.b(ServiceCardImpl.class, "com.huawei.wallet.common.servicecard.api.IServiceCard");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new ServiceCardDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "ServiceCard";
    }
}
