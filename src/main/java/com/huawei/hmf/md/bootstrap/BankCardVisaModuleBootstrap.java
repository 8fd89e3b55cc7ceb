/*
 * Registers the BankCardVisa module in a Repository. An ApiSet binds VisaImpl to the IVisa API
 * name, and the wrapped define object is bootstrapped under name().
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.bankcardvisa.BankCardVisaDefine;
import com.huawei.wallet.business.bankcardvisa.impl.VisaImpl;

public final class BankCardVisaModuleBootstrap {
    public static final String name() {
        return "BankCardVisa";
    }

    public static final void register(Repository repository) {
        ApiSet.Builder builder = ApiSet.builder();
        builder.add(VisaImpl.class, "com.huawei.wallet.business.bankcardvisa.api.IVisa");
        ApiSet set = builder.build();
        // The second constructor argument is 1, the same value the MasterCard bootstrap passes.
        new ModuleProviderWrapper(new BankCardVisaDefine(), 1).bootstrap(repository, name(), set);
    }
}
