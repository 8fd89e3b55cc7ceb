/*
 * Starts the pay API's scene-type query on a worker thread with a listener bound to this task. The
 * listener writes the answer into result[0] and releases latch, which getSupportJsbSceneTypeList
 * waits on; run itself never counts down.
 */
package com.huawei.petaljsbsdk;

import com.huawei.petaljsbsdk.pay.PayApi2;

import java.util.concurrent.CountDownLatch;

public class PayEnvCheckTask implements Runnable {

    public final JSCoreSyncService owner;

    public final PayApi2 payApi;

    public final String[] result;

    public final CountDownLatch latch;

    public PayEnvCheckTask(JSCoreSyncService owner, PayApi2 payApi, String[] result, CountDownLatch latch) {
        this.owner = owner;
        this.payApi = payApi;
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void run() {
        PayEnvResultListener callback = new PayEnvResultListener(this);
        payApi.getSupportSceneType(callback);
    }

}
