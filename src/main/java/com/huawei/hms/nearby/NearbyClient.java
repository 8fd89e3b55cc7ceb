/*
 * HMS client used by the Nearby APIs that requires HMS Core APK version 40002300 or newer.
 * BaseTaskApiCall.handleError uses its context to check whether the app is in the background.
 */
package com.huawei.hms.nearby;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

public class NearbyClient extends HmsClient {

    public NearbyClient(Context context, ClientSettings settings, BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener, BaseHmsClient.ConnectionCallbacks callbacks) {
        super(context, settings, onConnectionFailedListener, callbacks);
    }

    @Override
    public int getMinApkVersion() {
        return 40002300;
    }

}
