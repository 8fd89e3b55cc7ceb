/*
 * Factory the HMS base API uses to create the connection client; it passes the context, settings,
 * and failure and connection callbacks unchanged to a new WalletHmsClient.
 */
package com.huawei.wallet.walletkit.client;

import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class WalletClientBuilder
        extends AbstractClientBuilder<WalletHmsClient, Api.ApiOptions.NoOptions> {
    /**
     * Returns a new client on each call and keeps no state of its own.
     */
    @Override
    public WalletHmsClient buildClient(Context context,
                                       ClientSettings settings,
                                       BaseHmsClient.OnConnectionFailedListener failedListener,
                                       BaseHmsClient.ConnectionCallbacks callbacks) {
        return new WalletHmsClient(context, settings, failedListener, callbacks);
    }
}
