/*
 * Integer status flags 0, 1 and -1, shared as interface constants.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StatusFlags {

    int FLAG_0 = 0;

    int FLAG_1 = 1;

    int FLAG_NEGATIVE_1 = -1;
}
