/*
 * Integer levels 1 to 3, named by value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface LevelCodes2 {
    int levelOne = 1;
    int levelTwo = 2;
    int levelThree = 3;
}
