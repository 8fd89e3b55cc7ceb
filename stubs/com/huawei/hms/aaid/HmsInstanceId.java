// Stand-in for the mobile-services SDK's push token source. The push service is not rebuilt, so
// there is no token.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public final class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "push service not available"));
    }
}
