/*
 * A single int constant, 1, named flagOneU.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface UnitFlag {
    int flagOneU = 1;
}
