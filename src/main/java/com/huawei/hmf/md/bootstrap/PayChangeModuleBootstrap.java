/*
 * Pairs PayChangeEntranceImpl with its interface name, builds an API set from that single entry,
 * and passes it with a new PayChangeDefine, the integer 1 and the module name to a
 * ModuleProviderWrapper.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.paychange.PayChangeDefine;
import com.huawei.wallet.business.paychange.impl.PayChangeEntranceImpl;

public final class PayChangeModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // The interface is given as a string, so renaming IPayChangeEntrance needs a matching edit
        // here that the compiler will not catch.
        builder.b(PayChangeEntranceImpl.class, "com.huawei.wallet.business.paychange.api.IPayChangeEntrance");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new PayChangeDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "PayChange";
    }
}
