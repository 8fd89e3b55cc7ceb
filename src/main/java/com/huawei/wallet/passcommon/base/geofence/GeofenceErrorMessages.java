/*
 * Turns an exception from the geofence service into message text: an ApiException is mapped by its
 * status code through GeofenceErrorCodes, and any other exception, or null, yields the fixed
 * fallback message.
 */
package com.huawei.wallet.passcommon.base.geofence;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.location.GeofenceErrorCodes;

public class GeofenceErrorMessages {
    public static String getErrorMessage(Exception e) {
        String msg = "Unknown error: the Geofence service is not available now";
        if (e instanceof ApiException) {
            msg = GeofenceErrorCodes.getErrorMessage(((ApiException) e).getStatusCode());
        }
        return msg;
    }
}
