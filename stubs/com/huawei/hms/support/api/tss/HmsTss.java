// Stand-in for the mobile-services SDK's trusted security service. HMS Core is not present: the
// device id query fails as not available.
package com.huawei.hms.support.api.tss;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdRequ;
import com.huawei.hms.support.api.entity.tss.GetDeviceIdResp;

public final class HmsTss {
    private HmsTss() {
    }

    public static HmsTss getTssClient(Context context) {
        return new HmsTss();
    }

    public Task<GetDeviceIdResp> getDeviceId(GetDeviceIdRequ request) {
        TaskCompletionSource<GetDeviceIdResp> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "HMS Core is not installed")));
        return source.getTask();
    }
}
