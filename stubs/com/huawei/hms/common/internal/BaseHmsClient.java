// Stand-in for the mobile-services SDK's service client base. HMS Core is not present, so a client
// never connects.
package com.huawei.hms.common.internal;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;

public class BaseHmsClient implements AnyClient {
    private final Context context;

    public BaseHmsClient(Context context, ClientSettings settings, OnConnectionFailedListener failedListener,
            ConnectionCallbacks callbacks) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getMinApkVersion() {
        return 30000000;
    }

    public boolean isConnected() {
        return false;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
