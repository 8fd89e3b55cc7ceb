// Stand-in for the mobile-services SDK's factory of kit clients.
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class AbstractClientBuilder<TClient extends AnyClient, TOption> {
    public abstract TClient buildClient(Context context, ClientSettings settings,
            BaseHmsClient.OnConnectionFailedListener failedListener, BaseHmsClient.ConnectionCallbacks callbacks);
}
