/*
 * Builds a NearbyClient from the context, client settings, connection-failed listener and
 * connection callbacks supplied by the HMS client framework, passing each through unchanged.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

/**
 * NearbyClientBuilder
 */
public class NearbyClientBuilder extends AbstractClientBuilder {
    @Override
    public NearbyClient buildClient(Context context, ClientSettings clientSettings, BaseHmsClient.OnConnectionFailedListener listener,
                                     BaseHmsClient.ConnectionCallbacks callbacks) {
        return new NearbyClient(context, clientSettings, listener, callbacks);
    }
}
