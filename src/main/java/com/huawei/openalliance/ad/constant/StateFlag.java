package com.huawei.openalliance.ad.constant;

/**
 * 终端功能的状态标识
 *
 */
public interface StateFlag {

    /**
     * 功能按服务端的要求开启
     */
    int state1 = 1;

    /**
     * 功能不受控，即不受服务端控制是否开启
     */
    int state2 = 2;
}
