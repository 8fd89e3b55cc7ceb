package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 开关标记常量（开启/关闭）
 */
public interface SwitchFlags {

    /**
     * 开启状态常量值 1
     */
    int FLAG_ON = 1;

    /**
     * 关闭状态常量值 0
     */
    int FLAG_OFF = 0;

}
