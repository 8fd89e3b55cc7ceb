/*
 * Stand-in for the wearable engine. Wearables are devices that are not rebuilt here: the device
 * query fails.
 */
package com.huawei.wearengine;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.wearengine.device.Device;

import java.util.List;

public final class HiWear {
    private HiWear() {
    }

    public static DeviceClient getDeviceClient(Context context) {
        return new DeviceClient();
    }

    public static class DeviceClient {
        public Task<List<Device>> getCommonDevice() {
            return Tasks.fromException(new IllegalStateException("wearable engine not available"));
        }
    }
}
