package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关标识
 *
 */
public interface ToggleFlag {

    /**
     * 关闭
     */
    int VALUE_ZERO = 0;

    /**
     * 打开
     */
    int VALUE_ONE = 1;
}
