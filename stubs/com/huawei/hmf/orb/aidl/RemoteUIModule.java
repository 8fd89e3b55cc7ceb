// Stand-in for the module framework's remote part (com.huawei.hmf.orb.aidl): a UI component that a
// remote module exports, reached through an invoker.
package com.huawei.hmf.orb.aidl;

import com.huawei.hmf.orb.RemoteInvoker;
import com.huawei.hmf.services.ApiSpec;
import com.huawei.hmf.services.Module;
import com.huawei.hmf.services.ui.UIModule;

public class RemoteUIModule extends UIModule {
    public final RemoteInvoker invoker;

    public final String name;

    public RemoteUIModule(Module module, ApiSpec apiSpec, RemoteInvoker invoker, String name) {
        super(module, apiSpec);
        this.invoker = invoker;
        this.name = name;
    }
}
