/*
 * Builds an API set without giving the builder any implementation class, then passes it with a new
 * FinancialFundDefine, the integer 1 and the module name to a ModuleProviderWrapper.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.fund.FinancialFundDefine;

public final class FinancialFundModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet api = ApiSet.b().f();
        // Only the Define instance and the name distinguish this registration, since the API set
        // carries no entries.
        new ModuleProviderWrapper(new FinancialFundDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "FinancialFund";
    }
}
