/*
 * Named integers 0, 1, 2 and 4 to 7; 3 has no constant.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface FlagSet {
    int flagNone = 0;
    int flagFirst = 1;
    int flagSecond = 2;
    int flagFour = 4;
    int flagFive = 5;
    int flagSix = 6;
    int flagSeven = 7;
}
