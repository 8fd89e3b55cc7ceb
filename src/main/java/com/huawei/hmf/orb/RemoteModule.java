/*
 * Module whose API objects are built by ApiFactory over a RemoteInvoker rather than locally. One
 * ObjectCache is shared by every API created through the same module.
 */
package com.huawei.hmf.orb;

import com.huawei.hmf.orb.aidl.RemoteUIModule;
import com.huawei.hmf.services.ApiSet;
import com.huawei.hmf.services.ApiSpec;
import com.huawei.hmf.services.internal.ApiFactory;
import com.huawei.hmf.services.internal.ObjectCache;
import com.huawei.hmf.services.ui.UIModule;

class RemoteModule extends com.huawei.hmf.services.Module {
    /**
     * Created once per module and passed to every ApiFactory.create call.
     */
    public ObjectCache cache;

    public RemoteInvoker invoker;

    public RemoteModule(String name, ApiSet apiSet, RemoteInvoker invoker) {
        super(name, apiSet);
        this.invoker = invoker;
        this.cache = new ObjectCache();
    }

    @Override
    public <T> T createApi(ApiSpec apiSpec) {
        try {
            return ApiFactory.create(cache, apiSpec, invoker);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public UIModule createUIModule(String fragmentName) {
        ApiSpec apiSpec = getApiSet().getApiSpec(fragmentName);
        // A fragment name with no spec in this module's API set yields no UI module.
        if (apiSpec == null) {
            return null;
        }
        return new RemoteUIModule(this, apiSpec, invoker, fragmentName);
    }
}
