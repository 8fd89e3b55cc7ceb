/*
 * Four consecutive integer codes, 0 through 3, named by value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface CacheCodes {
    int cacheZero = 0;
    int cacheOne = 1;
    int cacheTwo = 2;
    int cacheThree = 3;
}
