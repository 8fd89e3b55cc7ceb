/*
 * Four consecutive int result codes, 0 through 3.
 */
package com.huawei.openalliance.ad.ppskit.constant;

/**
 * 返回码 代表 0，1，2，3
 */
public interface ResultCodes {

    int CODE_ZERO = 0;

    int CODE_ONE = 1;

    int CODE_TWO = 2;

    int CODE_THREE = 3;

}
