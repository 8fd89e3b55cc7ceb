/*
 * Integer modes 0 to 4, each named by its value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ModeCodes {
    int modeZero = 0;
    int modeOne = 1;
    int modeTwo = 2;
    int modeThree = 3;
    int modeFour = 4;
}
