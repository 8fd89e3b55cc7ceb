/*
 * Client that adds nothing to HmsClient, giving the builder a concrete type to return.
 */
package com.huawei.hms.aggrpay;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class AggrPayHmsClient extends HmsClient {
    /**
     * Every argument goes unchanged to HmsClient.
     */
    public AggrPayHmsClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, settings, onConnectionFailedListener, connectionCallbacks);
    }
}
