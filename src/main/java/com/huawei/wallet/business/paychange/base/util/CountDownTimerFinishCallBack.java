/*
 * Callback that CountDownTimerUtils invokes when its countdown ends, after its own text handling.
 */
package com.huawei.wallet.business.paychange.base.util;

public interface CountDownTimerFinishCallBack {
    void onFinish();
}
