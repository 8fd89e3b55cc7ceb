/*
 * A single int constant, 1, named flagOne.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface OneValue {
    int flagOne = 1;
}
