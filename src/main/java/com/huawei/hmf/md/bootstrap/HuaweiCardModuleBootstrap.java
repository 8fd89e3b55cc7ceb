/*
 * Pairs HuaweiCardEntranceImpl and IHuaweiCardPushServiceImpl with their interface names, builds
 * the API set, and passes it with a new HuaweiCardDefine, the integer 1 and the module name to a
 * ModuleProviderWrapper and the repository.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.wallet.business.huaweicard.HuaweiCardDefine;
import com.huawei.wallet.business.huaweicard.impl.HuaweiCardEntranceImpl;
import com.huawei.wallet.business.huaweicard.impl.IHuaweiCardPushServiceImpl;

public final class HuaweiCardModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        builder.b(HuaweiCardEntranceImpl.class, "com.huawei.wallet.business.huaweicard.api.IHuaweiCardEntrance");
        // Although its name starts with I, IHuaweiCardPushServiceImpl is the implementation class
        // here; the interface is the string argument.
        builder.b(IHuaweiCardPushServiceImpl.class, "com.huawei.wallet.business.huaweicard.api.IHuaweiCardPushService");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new HuaweiCardDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "HuaweiCard";
    }
}
