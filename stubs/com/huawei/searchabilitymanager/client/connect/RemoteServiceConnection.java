/*
 * Stand-in for the search ability SDK's connection to the device search service. The service is
 * not rebuilt, so the connection cannot be opened.
 */
package com.huawei.searchabilitymanager.client.connect;

import android.content.Context;

public class RemoteServiceConnection {
    public RemoteServiceConnection(Context context, String packageName, String className) {
    }

    /** The search service is not available: false. */
    public boolean open(AbilityConnectionListener listener) {
        return false;
    }

    public void close() {
    }
}
