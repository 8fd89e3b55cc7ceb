/*
 * Turns a failed geofence task's exception into a readable message for logs and analytics reports.
 */
package com.huawei.wallet.geofence;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.location.GeofenceErrorCodes;

public class GeofenceErrorMessages {
    private GeofenceErrorMessages() {
    }

    /**
     * Null or non-API exceptions get the fixed fallback text.
     */
    public static String getErrorString(Exception e) {
        if (e instanceof ApiException) {
            return GeofenceErrorCodes.getErrorMessage(((ApiException) e).getStatusCode());
        }
        return "Unknown error: the Geofence service is not available now";
    }
}
