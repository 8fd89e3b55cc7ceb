/*
 * Pairs UserServiceImpl with its interface name, builds an API set from that single entry, and
 * passes it with a new PetalPayUserAPIDefine, the integer 1 and the module name to a
 * ModuleProviderWrapper.
 */
package com.huawei.hmf.md.bootstrap;

import com.huawei.hmf.repository.Repository;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProviderWrapper;
import com.huawei.petalpay.userapi.PetalPayUserAPIDefine;
import com.huawei.petalpay.userapi.impl.UserServiceImpl;

public final class PetalPayUserAPIModuleBootstrap {
    // Registers this module and its APIs with the repository.
    public static final void register(Repository rt) {
        ApiSet.Builder builder = ApiSet.b();
        // IUserService is given as a plain string, so its spelling is checked by nothing at
        // compile time.
        builder.b(UserServiceImpl.class, "com.huawei.petalpay.userapi.api.IUserService");
        ApiSet api = builder.f();
        new ModuleProviderWrapper(new PetalPayUserAPIDefine(), 1).a(rt, getModuleName(), api);
    }

    // Module name.
    public static final String getModuleName() {
        return "PetalPayUserAPI";
    }
}
