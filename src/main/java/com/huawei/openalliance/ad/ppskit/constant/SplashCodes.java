/*
 * Splash type codes 0, 1 and 3 to 5; 2 has no constant.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SplashCodes {
    int typeZero = 0;
    int typeOne = 1;
    int typeThree = 3;
    int typeFour = 4;
    int typeFive = 5;
}
