/*
 * Two int state codes, 1 and 2, with no zero value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 二态状态常量，1/2
 */
public interface BinaryStates {

    int STATE_ONE = 1;

    int STATE_TWO = 2;

}
