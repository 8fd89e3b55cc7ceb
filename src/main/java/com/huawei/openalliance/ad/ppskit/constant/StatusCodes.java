/*
 * Three states: 0 idle, 1 active, 2 done.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface StatusCodes {
    int statusIdle = 0;
    int statusActive = 1;
    int statusDone = 2;
}
