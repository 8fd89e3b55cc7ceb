/*
 * Error codes -1 to -4, named by magnitude.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface NegativeErrorCodes {
    int errorMinusOne = -1;
    int errorMinusTwo = -2;
    int errorMinusThree = -3;
    int errorMinusFour = -4;
}
