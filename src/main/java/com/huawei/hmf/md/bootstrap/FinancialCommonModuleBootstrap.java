/*
 * Pairs two implementation classes, the overseas ChipCloudPayImpl and CommonImpl, with their
 * interface names, turns the builder into an API set, and passes it with a new
 * FinancialCommonDefine, the integer 1 and the module name to a ModuleProviderWrapper.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.financialcommon.FinancialCommonDefine;
import com.huawei.wallet.business.financialcommon.impl.CommonImpl;
import com.huawei.wallet.business.financialcommon.impl.overseas.ChipCloudPayImpl;

public final class FinancialCommonModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // The overseas interface sits in its own api.overseas subpackage, so its string differs in
        // path from ICommon's below; both must match the real interface names exactly.
        builder.b(ChipCloudPayImpl.class, "com.huawei.wallet.business.financialcommon.api.overseas.IChipCloudPay");
        builder.b(CommonImpl.class, "com.huawei.wallet.business.financialcommon.api.ICommon");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new FinancialCommonDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "FinancialCommon";
    }
}
