/*
 * Integer load state codes 1, 2 and 3, shared as interface constants.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface LoadStates {

    int STATE_1 = 1;

    int STATE_2 = 2;

    int STATE_3 = 3;
}
