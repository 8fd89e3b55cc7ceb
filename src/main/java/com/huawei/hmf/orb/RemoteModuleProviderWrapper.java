/*
 * Provider wrapper that RemoteRepository uses to register each remote module. It is marked with
 * the REMOTE export type, and createModule turns a name and ApiSet into a RemoteModule bound to
 * this wrapper's invoker.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.annotation.ModuleExport;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ModuleProvider;
import com.huawei.hmf.services.ModuleProviderWrapper;

class RemoteModuleProviderWrapper extends ModuleProviderWrapper {
    public RemoteInvoker invoker;

    public RemoteModuleProviderWrapper(RemoteInvoker invoker) {
        // DummyModule adds nothing to ModuleProvider; module instances come from createModule
        // instead.
        super(new DummyModule(), ModuleExport.Type.REMOTE.getValue());
        this.invoker = invoker;
    }

    @Override
    public com.huawei.hmf.services.Module createModule(String name, ApiSet object) {
        return new RemoteModule(name, object, invoker);
    }

    public static class DummyModule extends ModuleProvider {
        private DummyModule() {
        }
    }
}
