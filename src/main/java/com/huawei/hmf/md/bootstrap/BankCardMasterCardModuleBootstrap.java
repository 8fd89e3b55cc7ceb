/*
 * Registers the BankCardMasterCard module in a Repository. It builds an ApiSet that binds
 * MasterCardImpl to the IMasterCard API name, then bootstraps the module's define object with that
 * set.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bankcardmastercard.BankCardMasterCardDefine;
import com.huawei.wallet.business.bankcardmastercard.impl.MasterCardImpl;

public final class BankCardMasterCardModuleBootstrap {
    public static final String name() {
        return "BankCardMasterCard";
    }

    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(MasterCardImpl.class, "com.huawei.wallet.business.bankcardmastercard.api.IMasterCard");
        ApiSet set = builder.build();
        // name() supplies the registration key, so it must stay equal to the module name used by
        // lookups.
        new ModuleProviderWrapper(new BankCardMasterCardDefine(), 1).bootstrap(repository, name(), set);
    }
}
