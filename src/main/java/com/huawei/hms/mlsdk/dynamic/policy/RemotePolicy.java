package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

/**
 * Loads the module from HMS Core only; null when HMS Core has none.
 */
public class RemotePolicy extends AbstractContextPolicy {
    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        return RemoteContexts.load(applicationContext, moduleName);
    }
}
