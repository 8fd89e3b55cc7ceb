/*
 * HMS client created by KitClientBuilder; it adds no behaviour and passes its context, settings
 * and callbacks to HmsClient.
 */
package com.huawei.wallet.kit.sdk.client;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class KitHmsClient extends HmsClient {
    public KitHmsClient(Context context, ClientSettings clientSettings,
                        BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                        BaseHmsClient.ConnectionCallbacks conbaseHmsClient) {
        super(context, clientSettings, onConnectionFailedListener, conbaseHmsClient);
    }
}
