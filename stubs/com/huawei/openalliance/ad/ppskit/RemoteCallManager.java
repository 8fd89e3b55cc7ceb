package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * Stand-in for the synchronous calls to the ad service in its own process: the service is not
 * rebuilt, so no call is answered (null).
 */
public final class RemoteCallManager {
    private static final String TAG = "RemoteCallManager";

    private static volatile RemoteCallManager instance;

    private RemoteCallManager() {
    }

    public static RemoteCallManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RemoteCallManager.class) {
                if (instance == null) {
                    instance = new RemoteCallManager();
                }
            }
        }
        return instance;
    }

    /** The service's answer to the call, or null when it gave none (always, here). */
    public <T> ApiResponse<T> call(String api, String params, Class<T> resultType, boolean wait) {
        AdLogger.info(TAG, "call %s: ad service not available", api);
        return null;
    }
}
