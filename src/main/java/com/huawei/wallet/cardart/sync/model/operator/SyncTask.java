/*
 * Mutable holder pairing the service name, passed in as tag, with the callback that receives sync
 * results.
 */
package com.huawei.wallet.cardart.sync.model.operator;

import com.huawei.wallet.cardart.sync.ICallBackResult;

/**
 * 同步任务
 */
public class SyncTask {
    public String serviceName;
    public ICallBackResult callback;

    public SyncTask(String tag, ICallBackResult callback) {
        this.serviceName = tag;
        this.callback = callback;
    }
}
