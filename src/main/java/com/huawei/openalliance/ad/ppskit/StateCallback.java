package com.huawei.openalliance.ad.ppskit;

/**
 * 状态变化回调接口
 */
public interface StateCallback {

    /**
     * 状态发生变化回调
     * @param enabled 是否启用
     * @param silent 是否静默
     * @param label 标签
     * @param async 是否异步
     */
    void onStateChanged(boolean enabled, boolean silent, String label, boolean async);
}
