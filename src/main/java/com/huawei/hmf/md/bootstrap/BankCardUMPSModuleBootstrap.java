/*
 * Builds an API set that pairs UMPSImpl with its interface name, then passes that set, a new
 * BankCardUMPSDefine, the integer 1 and the module name to a ModuleProviderWrapper along with the
 * repository.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bankcardumps.BankCardUMPSDefine;
import com.huawei.wallet.business.bankcardumps.impl.UMPSImpl;

public final class BankCardUMPSModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // IUMPS is spelled out as a string, so a rename of that interface compiles cleanly but
        // leaves this entry pointing at the old name.
        builder.b(UMPSImpl.class, "com.huawei.wallet.business.bankcardumps.api.IUMPS");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new BankCardUMPSDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "BankCardUMPS";
    }
}
