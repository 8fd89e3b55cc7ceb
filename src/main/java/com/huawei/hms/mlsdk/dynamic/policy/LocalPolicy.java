package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

/**
 * Loads the module from the app itself.
 */
public class LocalPolicy extends AbstractContextPolicy {
    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        return applicationContext;
    }
}
