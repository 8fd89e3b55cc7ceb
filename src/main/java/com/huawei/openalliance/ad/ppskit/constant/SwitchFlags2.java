/*
 * A switch pair: 0 as off and 1 as on.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SwitchFlags2 {
    int switchOff = 0;
    int switchOn = 1;
}
