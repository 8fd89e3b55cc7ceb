package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出了一些常见的负数错误码相关常量。
 */
public interface NegativeErrorCodes2 {

    /**
     * 负数错误码-1
     */
    int minusOne = -1;

    /**
     * 负数错误码-2
     */
    int minusTwo = -2;

    /**
     * 负数错误码-3
     */
    int minusThree = -3;
}
