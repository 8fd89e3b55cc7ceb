/*
 * Options 0, 1 and 2, named by value.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface TriOptions {
    int optionZero = 0;
    int optionOne = 1;
    int optionTwo = 2;
}
