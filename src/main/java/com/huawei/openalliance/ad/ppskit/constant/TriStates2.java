/*
 * Three states, 0, 1 and 2, named by value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface TriStates2 {
    int triZero = 0;
    int triOne = 1;
    int triTwo = 2;
}
