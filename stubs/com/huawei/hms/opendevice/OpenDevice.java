// Stand-in for the mobile-services SDK's open device id service. HMS Core is not present, so there
// is no id: the query fails as not available.
package com.huawei.hms.opendevice;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.opendevice.OdidResult;

public final class OpenDevice {
    private OpenDevice() {
    }

    public static OpenDevice getOpenDeviceClient(Context context) {
        return new OpenDevice();
    }

    public Task<OdidResult> getOdid() {
        TaskCompletionSource<OdidResult> source = new TaskCompletionSource<>();
        source.setException(new ApiException(new Status(ConnectionResult.SERVICE_MISSING, "HMS Core is not installed")));
        return source.getTask();
    }
}
