package com.huawei.pay.server.payapi.impl.consumerinfo;

/**
 * 原始方法回调
 *
 */
public interface OriginalMethodCallback {
    /**
     * call基础方法回调
     */
    void call();

    /**
     * 取消回调
     */
    void cancel();
}
