// Stand-in for the module framework (com.huawei.hmf.services.ui): a UI component (activity or
// fragment) that a module exports.
package com.huawei.hmf.services.ui;

import com.huawei.hmf.services.ApiSpec;
import com.huawei.hmf.services.Module;

public class UIModule {
    public final Module module;

    public final ApiSpec apiSpec;

    public UIModule(Module module, ApiSpec apiSpec) {
        this.module = module;
        this.apiSpec = apiSpec;
    }
}
