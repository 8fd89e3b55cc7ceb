package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 本类列出索引相关的常量。
 */
public interface IndexConstants {

    /**
     * 数字索引0。
     */
    int zeroIndex = 0;

    /**
     * 数字索引1。
     */
    int oneIndex = 1;

    /**
     * 数字索引2。
     */
    int twoIndex = 2;

    /**
     * 数字索引3。
     */
    int threeIndex = 3;

}
