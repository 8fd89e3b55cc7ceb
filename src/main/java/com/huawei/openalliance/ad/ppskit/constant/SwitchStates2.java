/*
 * A switch state stored as an int: 0 means off, 1 means on.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SwitchStates2 {

    int SWITCH_OFF = 0;

    int SWITCH_ON = 1;

}
