package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关标识值
 */
public interface SwitchFlags3 {

    /**
     * 开关标识-开启，对应值=1
     */
    int enabled = 1;

    /**
     * 开关标识-关闭，对应值=0
     */
    int disabled = 0;
}
