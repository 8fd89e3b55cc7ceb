/*
 * Logs the finish result and counts down a caller-supplied CountDownLatch, so a thread awaiting
 * that latch resumes once a download completes or fails.
 */
package com.huawei.server.download.async;

import com.huawei.wallet.commonbase.log.LogC;

import java.util.concurrent.CountDownLatch;

public class AsyncGetTaskCallBackImpl  implements AsyncGetTaskResultCallBack {


    private static final String tag = AsyncGetTaskCallBackImpl.class.getSimpleName();
    private CountDownLatch latch;

    public AsyncGetTaskCallBackImpl(CountDownLatch latch){
        this.latch = latch;
    }
    @Override
    public void finish(String result) {
        LogC.i(tag, "callBack result :" + result, false);
        latch.countDown();
    }
}
