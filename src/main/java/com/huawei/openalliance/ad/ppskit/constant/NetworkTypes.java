/*
 * Integer network type codes 1, 2 and 3, shared as interface constants.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface NetworkTypes {

    int TYPE_1 = 1;

    int TYPE_2 = 2;

    int TYPE_3 = 3;
}
