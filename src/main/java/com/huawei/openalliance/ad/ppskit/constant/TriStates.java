package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 三值独立枚举状态，0、1、2
 */
public interface TriStates {
    /**
     * 枚举值0
     */
    int STATE_ZERO = 0;
    /**
     * 枚举值1
     */
    int STATE_ONE = 1;
    /**
     * 枚举值2
     */
    int STATE_TWO = 2;

}
