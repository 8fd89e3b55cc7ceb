/*
 * 0 and 1 as a zero and one flag pair.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ZeroOneFlags {
    int zeroFlag = 0;
    int oneFlag = 1;
}
