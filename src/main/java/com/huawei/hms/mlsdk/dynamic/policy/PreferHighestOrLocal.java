package com.huawei.hms.mlsdk.dynamic.policy;

import android.content.Context;

/**
 * Loads the higher of the local and remote versions; the app itself on a tie.
 */
public class PreferHighestOrLocal extends AbstractContextPolicy {
    @Override
    public Context getPolicyContext(Context applicationContext, String moduleName) {
        if (getRemoteVersion(applicationContext, moduleName) > getLocalVersion(applicationContext, moduleName)) {
            Context remote = RemoteContexts.load(applicationContext, moduleName);
            if (remote != null) {
                return remote;
            }
        }
        return applicationContext;
    }
}
