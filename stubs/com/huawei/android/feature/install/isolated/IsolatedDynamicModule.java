// Stand-in for the dynamic-feature IsolatedDynamicModule: a plain device has no module resources to
// add, so it fails.
package com.huawei.android.feature.install.isolated;

import android.content.Context;

public final class IsolatedDynamicModule {
    private IsolatedDynamicModule() {
    }

    public static boolean installResources(Context context, String moduleName) {
        return false;
    }
}
