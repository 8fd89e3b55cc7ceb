/*
 * Five consecutive int state values, 0 through 4, none of them negative.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 枚举值 0，1，2，3，4
 */
public interface PentaStates {

    int STATE_ZERO = 0;

    int STATE_ONE = 1;

    int STATE_TWO = 2;

    int STATE_THREE = 3;

    int STATE_FOUR = 4;

}
