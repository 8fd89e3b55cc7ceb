/*
 * Builds an API set that pairs EUOBImpl with its interface name, then passes that set, a new
 * BankCardEUOBDefine, the integer 1 and the module name to a ModuleProviderWrapper along with the
 * repository.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bankcardeuob.BankCardEUOBDefine;
import com.huawei.wallet.business.bankcardeuob.impl.EUOBImpl;

public final class BankCardEUOBModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // IEUOB is given as a string, so the compiler does not tie it to the real interface; a
        // rename must be mirrored here by hand.
        builder.b(EUOBImpl.class, "com.huawei.wallet.business.bankcardeuob.api.IEUOB");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new BankCardEUOBDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "BankCardEUOB";
    }
}
