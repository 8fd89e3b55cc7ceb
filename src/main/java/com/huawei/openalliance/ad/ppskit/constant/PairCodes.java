/*
 * Two int codes, 1 and 2, named by value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface PairCodes {
    int pairOne = 1;
    int pairTwo = 2;
}
