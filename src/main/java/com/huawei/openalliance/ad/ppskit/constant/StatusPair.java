/*
 * Two status ints, 1 and 2.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StatusPair {
    int statusOne = 1;
    int statusTwo = 2;
}
