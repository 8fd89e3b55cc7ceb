/*
 * Stand-in for the mobile-services location kit's geofence service, which is not rebuilt: every
 * call fails with GEOFENCE_UNAVAILABLE.
 */
package com.huawei.hms.location;

import android.app.PendingIntent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

import java.util.List;

public class GeofenceService {
    GeofenceService() {
    }

    public Task<Void> createGeofenceList(GeofenceRequest request, PendingIntent pendingIntent) {
        return unavailable();
    }

    public Task<Void> deleteGeofenceList(PendingIntent pendingIntent) {
        return unavailable();
    }

    public Task<Void> deleteGeofenceList(List<String> geofenceIds) {
        return unavailable();
    }

    private static Task<Void> unavailable() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(GeofenceErrorCodes.GEOFENCE_UNAVAILABLE,
            GeofenceErrorCodes.getErrorMessage(GeofenceErrorCodes.GEOFENCE_UNAVAILABLE))));
        return source.getTask();
    }
}
