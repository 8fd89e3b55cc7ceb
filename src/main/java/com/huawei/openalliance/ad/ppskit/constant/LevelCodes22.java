/*
 * Levels -1 and 1 to 4; 0 has no constant.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface LevelCodes22 {
    int levelMinusOne = -1;
    int levelOneU = 1;
    int levelTwoU = 2;
    int levelThree = 3;
    int levelFour = 4;
}
