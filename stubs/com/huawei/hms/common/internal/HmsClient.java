// Stand-in for the mobile-services SDK's HMS Core client (see BaseHmsClient).
package com.huawei.hms.common.internal;

import android.content.Context;

public class HmsClient extends BaseHmsClient {
    public HmsClient(Context context, ClientSettings settings, OnConnectionFailedListener failedListener,
            ConnectionCallbacks callbacks) {
        super(context, settings, failedListener, callbacks);
    }
}
