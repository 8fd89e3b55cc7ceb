/*
 * Integer pair naming 0 as off and 1 as on.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface BinaryFlags {
    int offValue = 0;
    int onValue = 1;
}
