/*
 * Pairs FinancialOverseaEntranceImpl and ZapperEntranceImpl with their interface names, builds the
 * API set, and passes it with a new FinancialOverSeaDefine, the integer 1 and the module name to a
 * ModuleProviderWrapper along with the repository.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.financialoversea.FinancialOverSeaDefine;
import com.huawei.wallet.business.financialoversea.impl.FinancialOverseaEntranceImpl;
import com.huawei.wallet.business.financialoversea.impl.ZapperEntranceImpl;

public final class FinancialOverSeaModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // Each entry is an implementation class followed by its interface name as a string; adding
        // an entrance means one more call of this form before f() is called.
        builder.b(FinancialOverseaEntranceImpl.class, "com.huawei.wallet.business.financialoversea.api.IFinancialOverseaEntrance");
        builder.b(ZapperEntranceImpl.class, "com.huawei.wallet.business.financialoversea.api.IZapperEntrance");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new FinancialOverSeaDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "FinancialOverSea";
    }
}
