// Stand-in for the module framework (com.huawei.hmf.services): a registered module, which hands
// out instances of the API implementations it exports.
package com.huawei.hmf.services;

import android.os.Bundle;

import com.huawei.hmf.services.internal.ApiFactory;
import com.huawei.hmf.services.internal.ObjectCache;
import com.huawei.hmf.services.ui.UIModule;

public class Module {
    private final ApiSet apiSet;

    private final ObjectCache singletons = new ObjectCache();

    public Module(String name, ApiSet apiSet) {
        this.apiSet = apiSet;
    }

    public ApiSet getApiSet() {
        return apiSet;
    }

    public ApiSet getRegisteredApiSet() {
        return apiSet;
    }

    /** No interceptor can be installed here, so there is none. */
    public Object getInterceptor() {
        return null;
    }

    /** A new instance of the implementation of api (the same one for singletons), or null. */
    public <T> T create(Class<T> api) {
        return create(api, (Bundle) null);
    }

    public <T> T b(Class<T> api) {
        return create(api);
    }

    public <T> T ˋ(Class<T> api) {
        return create(api);
    }

    public <T> T create(Class<T> api, Bundle args) {
        return createSpec(apiSet.findApi(api));
    }

    public <T> T create(Class<T> api, String name, Bundle args) {
        return createSpec(apiSet.findApi(name, api));
    }

    private <T> T createSpec(ApiSpec spec) {
        return spec == null ? null : this.<T>createApi(spec);
    }

    public <T> T createApi(ApiSpec apiSpec) {
        return ApiFactory.create(singletons, apiSpec);
    }

    public UIModule createUIModule(String name) {
        ApiSpec apiSpec = apiSet.getApiSpec(name);
        return apiSpec == null ? null : new UIModule(this, apiSpec);
    }
}
