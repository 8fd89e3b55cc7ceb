/*
 * Three int flags: 1, 0 and -1.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface TriFlags {
    int flagOneT = 1;
    int flagZeroT = 0;
    int flagMinusOne = -1;
}
