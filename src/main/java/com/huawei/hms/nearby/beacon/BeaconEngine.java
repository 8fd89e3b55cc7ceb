package com.huawei.hms.nearby.beacon;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;

/**
 * Beacon scanning: registers a scan task whose results are delivered to the given intent.
 */
public abstract class BeaconEngine {
    public abstract Task<Void> registerScanTask(Intent intent, GetBeaconOption option);

    public abstract Task<Void> unRegisterScanTask(Intent intent);
}
