package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 主状态标志常量
 */
public interface PrimaryFlag {

    /**
     * 开启值：1
     */
    int FLAG_ONE = 1;

}
