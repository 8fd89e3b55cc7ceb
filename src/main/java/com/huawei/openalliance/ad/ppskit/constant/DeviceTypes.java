/*
 * A device type string plus a 1 and 0 flag pair.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface DeviceTypes {
    String phoneType = "phone";
    int phoneFlagOne = 1;
    int phoneFlagZero = 0;
}
