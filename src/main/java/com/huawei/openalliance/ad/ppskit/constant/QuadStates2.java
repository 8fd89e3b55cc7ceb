/*
 * Four integer states, 0 to 3, named by value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface QuadStates2 {
    int stateZero = 0;
    int stateOne = 1;
    int stateTwo = 2;
    int stateThree = 3;
}
