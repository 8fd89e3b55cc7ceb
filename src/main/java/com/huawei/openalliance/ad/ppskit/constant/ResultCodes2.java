package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出一些常见的结果码相关的常量。
 */
public interface ResultCodes2 {

    /**
     * 结果码0
     */
    int zeroCode = 0;

    /**
     * 结果码1
     */
    int oneCode = 1;

    /**
     * 结果码-1
     */
    int minusOneCode = -1;
}
