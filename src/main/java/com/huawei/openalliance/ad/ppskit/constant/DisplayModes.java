/*
 * Integer display mode constants; only modes 2 and 3 are defined.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface DisplayModes {

    int MODE_2 = 2;

    int MODE_3 = 3;
}
