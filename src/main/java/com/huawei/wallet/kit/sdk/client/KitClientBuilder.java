/*
 * Builds the client that HuaweiApi connects through for the kit APIs, passing the context,
 * settings and connection callbacks to KitHmsClient unchanged. KitClientImpl and startGarraDor
 * both use it.
 */
package com.huawei.wallet.kit.sdk.client;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class KitClientBuilder extends AbstractClientBuilder<KitHmsClient, KitOptions> {
    @Override
    public KitHmsClient buildClient(Context context, ClientSettings clientSettings,
                                    BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                                    BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new KitHmsClient(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
