package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关状态常量接口
 */
public interface OnOffStates {

    /** 关闭状态值 */
    int STATE_OFF = 0;

    /** 开启状态值 */
    int STATE_ON = 1;
}
