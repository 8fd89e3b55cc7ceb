/*
 * Turns every result notification into one count-down of a shared CountDownLatch, so a thread
 * awaiting that latch resumes when a final download event arrives.
 */
package com.huawei.server.uniwallet.download.async;

import java.util.concurrent.CountDownLatch;

/**
 * asyn download  callback impl
 *
 */
public class AsyncGetTaskCallBackImpl implements AsyncGetTaskResultCallBack {
    public static final String TAG = "AsyncGetTaskCallBackImpl";

    public CountDownLatch latch;

    /**
     * AsyncGetTaskCallBackImpl constructor
     *
     * @param latch latch
     */
    public AsyncGetTaskCallBackImpl(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onResult(String result) {
        latch.countDown();
    }
}
