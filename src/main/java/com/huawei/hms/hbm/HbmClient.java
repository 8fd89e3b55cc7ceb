/*
 * HMS client that also carries an HbmCallback, set by HbmClientBuilder right after construction,
 * and reports a fixed minimum service version.
 */
package com.huawei.hms.hbm;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class HbmClient extends HmsClient {
    /**
     * Null until setCallback runs; it stays null when the builder was made without a callback.
     */
    public HbmCallback callback;

    public HbmClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    public void setCallback(HbmCallback hbmCallback) {
        this.callback = hbmCallback;
    }

    public int getMinApkVersion() {
        return 50000300;
    }

    public HbmCallback getCallback() {
        return this.callback;
    }
}
