/*
 * Builds an API set that pairs CUPImpl with its interface name, then passes that set, a new
 * BankCardCUPDefine, the version-like integer 1 and the module name to a ModuleProviderWrapper
 * along with the repository.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bankcardcup.BankCardCUPDefine;
import com.huawei.wallet.business.bankcardcup.impl.CUPImpl;

public final class BankCardCUPModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // The interface is named by a string rather than a class literal, so renaming or moving
        // ICUP compiles cleanly but leaves this name stale.
        builder.b(CUPImpl.class, "com.huawei.wallet.business.bankcardcup.api.ICUP");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new BankCardCUPDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "BankCardCUP";
    }
}
