package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 校验位
 *
 */
public interface CheckFlag {

    /**
     * 校验位：失败
     */
    int VALUE_ZERO = 0;

    /**
     * 校验位：成功
     */
    int VALUE_ONE = 1;

    /**
     * 校验位：失败
     */
    String ZERO_STRING = "0";

    /**
     * 校验位：成功
     */
    String ONE_STRING = "1";
}
