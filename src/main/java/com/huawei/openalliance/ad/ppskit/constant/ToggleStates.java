package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关类枚举状态值接口
 */
public interface ToggleStates {
    /**
     * 状态值：0
     */
    int STATE_ZERO = 0;
    /**
     * 状态值：1
     */
    int STATE_ONE = 1;

}
