package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

/**
 * Loads the higher of the local and remote versions; HMS Core on a tie.
 */
public class PreferHighestOrRemote extends AbstractContextPolicy {
    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        if (getLocalVersion(applicationContext, moduleName) > getRemoteVersion(applicationContext, moduleName)) {
            return applicationContext;
        }
        Context remote = RemoteContexts.load(applicationContext, moduleName);
        return remote != null ? remote : applicationContext;
    }
}
