// Stand-in for the mobile-services SDK's barrier client. The awareness service is not rebuilt:
// registration fails as HMS Core is missing, and no barrier ever fires.
package com.huawei.hms.kit.awareness;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.kit.awareness.barrier.BarrierUpdateRequest;
import com.huawei.hms.support.api.client.Status;

public class BarrierClient {
    public Task<Void> updateBarriers(BarrierUpdateRequest request) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "awareness not available")));
        return source.getTask();
    }
}
