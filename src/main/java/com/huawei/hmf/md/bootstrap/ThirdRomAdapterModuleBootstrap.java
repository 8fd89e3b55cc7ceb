/*
 * Builds an API set with no implementation classes and passes it with a new ThirdRomAdapterDefine,
 * the integer 5 and the module name to a ModuleProviderWrapper.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.appgallery.thirdromadapter.ThirdRomAdapterDefine;
import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;

public final class ThirdRomAdapterModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet api = ApiSet.b().f();
        // This call passes 5 where the other bootstraps here pass 1, so it should not be copied
        // into them, or from them into this one, unchanged.
        new ModuleProviderWrapper(new ThirdRomAdapterDefine(), 5).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "ThirdRomAdapter";
    }
}
