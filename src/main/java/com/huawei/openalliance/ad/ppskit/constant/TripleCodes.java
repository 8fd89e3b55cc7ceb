/*
 * Codes 1, 2 and 3, named by value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface TripleCodes {
    int tripleOne = 1;
    int tripleTwo = 2;
    int tripleThree = 3;
}
