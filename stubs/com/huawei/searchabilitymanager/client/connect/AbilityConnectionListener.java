/*
 * Stand-in for the search ability SDK's connection listener. The device search service is not
 * rebuilt, so no connection is ever made and there is no service to hand out.
 */
package com.huawei.searchabilitymanager.client.connect;

import android.content.Context;
import android.os.IBinder;

import com.huawei.nb.searchmanager.client.connect.ServiceConnectCallback;
import com.huawei.searchservice.service.IHOSPSearchServiceCall;

public class AbilityConnectionListener {
    private ServiceConnectCallback connectCallback;
    private IBinder clientDeathBinder;
    private Context context;

    /** Not connected: null. */
    public IHOSPSearchServiceCall getSearchService() {
        return null;
    }

    public void setConnectCallback(ServiceConnectCallback connectCallback) {
        this.connectCallback = connectCallback;
    }

    public void setClientDeathBinder(IBinder clientDeathBinder) {
        this.clientDeathBinder = clientDeathBinder;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
