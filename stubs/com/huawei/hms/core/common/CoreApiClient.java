// Stand-in for the mobile-services SDK's core client: the app context it was given.
package com.huawei.hms.core.common;

import android.content.Context;

import com.huawei.hms.framework.common.ContextHolder;

public final class CoreApiClient {
    private static final CoreApiClient INSTANCE = new CoreApiClient();

    public static CoreApiClient getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ContextHolder.getAppContext();
    }
}
