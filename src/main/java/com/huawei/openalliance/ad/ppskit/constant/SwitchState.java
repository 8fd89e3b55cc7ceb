package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关配置
 *
 */
public interface SwitchState {

    /**
     * 关闭
     */
    int VALUE_ZERO = 0;

    /**
     * 开启
     */
    int VALUE_ONE = 1;
}
