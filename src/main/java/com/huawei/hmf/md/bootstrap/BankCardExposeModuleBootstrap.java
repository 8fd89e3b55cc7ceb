/*
 * Registers the BankCardExpose module. An ApiSet pairs each implementation class with the fully
 * qualified name of the interface it serves, and a ModuleProviderWrapper around
 * BankCardExposeDefine publishes that set into the given Repository under the name getModuleName
 * returns.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bankcardexpose.BankCardExposeDefine;
import com.huawei.wallet.business.bankcardexpose.impl.BankCardManagementImpl;
import com.huawei.wallet.business.bankcardexpose.impl.ExposeImpl;

public final class BankCardExposeModuleBootstrap {
    public static final void register(Repository repository) {
        ApiSet.Builder aBuilderLocalVariable = ApiSet.builder();
        // Interfaces are named by string literal, so renaming an interface type does not update
        // these entries.
        aBuilderLocalVariable.add(ExposeImpl.class, "com.huawei.wallet.business.bankcardexpose.api.IExpose");
        aBuilderLocalVariable.add(BankCardManagementImpl.class, "com.huawei.wallet.business.bankcardexpose.api.IBankCardManagement");
        ApiSet api = aBuilderLocalVariable.build();
        new ModuleProviderWrapper(new BankCardExposeDefine(), 1).register(repository, getModuleName(), api);
    }

    public static final String getModuleName() {
        return "BankCardExpose";
    }
}
