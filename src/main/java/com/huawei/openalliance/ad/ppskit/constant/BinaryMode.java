/*
 * Integers 0 and 1, named as off and on modes.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface BinaryMode {
    int offMode = 0;
    int onMode = 1;
}
