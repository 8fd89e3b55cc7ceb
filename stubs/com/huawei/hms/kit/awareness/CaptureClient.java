// Stand-in for the mobile-services SDK's capture client. The awareness service is not rebuilt:
// a beacon query fails as HMS Core is missing.
package com.huawei.hms.kit.awareness;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.kit.awareness.capture.BeaconStatusResponse;
import com.huawei.hms.kit.awareness.status.BeaconStatus;
import com.huawei.hms.support.api.client.Status;

import java.util.Arrays;
import java.util.Collection;

public class CaptureClient {
    public Task<BeaconStatusResponse> getBeaconStatus(BeaconStatus.Filter... filters) {
        return getBeaconStatus(Arrays.asList(filters));
    }

    public Task<BeaconStatusResponse> getBeaconStatus(Collection<BeaconStatus.Filter> filters) {
        TaskCompletionSource<BeaconStatusResponse> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "awareness not available")));
        return source.getTask();
    }
}
