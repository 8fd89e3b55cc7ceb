/*
 * Factory the HMS client framework calls to create AggrPayHmsClient, tied to the empty
 * AggrPayClientOptions type.
 */
package com.huawei.hms.aggrpay;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

public class AggrPayClientBuilder extends AbstractClientBuilder<AggrPayHmsClient, AggrPayClientOptions> {
    @Override
    public AggrPayHmsClient buildClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        return new AggrPayHmsClient(context, settings, onConnectionFailedListener, connectionCallbacks);
    }
}
