/*
 * Integer action type constants; only the values 1 and 4 are defined.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ActionTypes {

    int ACTION_TYPE_1 = 1;

    int ACTION_TYPE_4 = 4;
}
