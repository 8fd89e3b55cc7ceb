package com.huawei.openalliance.ad.ppskit;

/**
 * 状态变化监听接口
 */
public interface StateChangeListener {

    /**
     * 状态变化回调
     */
    void onStateChanged(boolean isExpSegment);
}
