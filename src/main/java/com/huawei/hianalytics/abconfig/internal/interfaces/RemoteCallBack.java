package com.huawei.hianalytics.abconfig.internal.interfaces;

/**
 * Get the result of the configuration from the remote server
 */
public interface RemoteCallBack {
    /**
     * Called when getting configs from remote server successfully
     */
    void onGetRemoteConfigSuccess();

    /**
     * Called when getting configs from remote server badly
     */
    void onGetRemoteConfigFailed();
}
