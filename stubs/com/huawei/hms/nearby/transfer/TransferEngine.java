/*
 * Stand-in for the nearby transfer engine's public face.
 */
package com.huawei.hms.nearby.transfer;

import com.huawei.hmf.tasks.Task;

import java.util.List;

public abstract class TransferEngine {
    public abstract Task<Void> sendData(String endpointId, Data data);

    public abstract Task<Void> sendData(List<String> endpointIds, Data data);

    public abstract Task<Void> cancelDataTransfer(long dataId);
}
