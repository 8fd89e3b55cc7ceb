/*
 * Int codes 0, 1, 2 and 100, with nothing between 2 and 100.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 常量，0，1，2，100
 */
public interface ThresholdCodes {

    int CODE_ZERO = 0;

    int CODE_ONE = 1;

    int CODE_TWO = 2;

    int CODE_HUNDRED = 100;

}
