package com.huawei.openalliance.ad.constant;

/**
 * 功能开关标识
 *
 */
public interface ToggleFlag {

    /**
     * 功能关闭。
     */
    int off = 0;

    /**
     * 功能打开。
     */
    int on = 1;
}
