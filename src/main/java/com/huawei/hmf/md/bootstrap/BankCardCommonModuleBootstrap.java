/*
 * Registers the BankCardCommon module. An ApiSet pairs each implementation class with the fully
 * qualified name of the interface it serves, and a ModuleProviderWrapper around
 * BankCardCommonDefine publishes that set into the given Repository under the name getModuleName
 * returns.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bankcardcommon.BankCardCommonDefine;
import com.huawei.wallet.business.bankcardcommon.impl.CommonImpl;
import com.huawei.wallet.business.bankcardcommon.overseas.ChipCloudPayImpl;

public final class BankCardCommonModuleBootstrap {
    public static final void register(Repository repository) {
        ApiSet.Builder aBuilderLocalVariable = ApiSet.builder();
        // Interfaces are named by string literal, so renaming an interface type does not update
        // these entries.
        aBuilderLocalVariable.add(ChipCloudPayImpl.class, "com.huawei.wallet.business.bankcardcommon.api.overseas.IChipCloudPay");
        aBuilderLocalVariable.add(CommonImpl.class, "com.huawei.wallet.business.bankcardcommon.api.ICommon");
        ApiSet api = aBuilderLocalVariable.build();
        new ModuleProviderWrapper(new BankCardCommonDefine(), 1).register(repository, getModuleName(), api);
    }

    public static final String getModuleName() {
        return "BankCardCommon";
    }
}
