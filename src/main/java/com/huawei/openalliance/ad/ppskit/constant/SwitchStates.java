package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关状态枚举常量接口
 */
public interface SwitchStates {

    /**
     * 开启状态常量
     */
    int STATE_ON = 1;

    /**
     * 关闭状态常量
     */
    int STATE_OFF = 0;

}
