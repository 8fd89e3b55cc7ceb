/*
 * 1 as enabled and 0 as disabled, declared in that order.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface SwitchState2 {
    int enabledFlag = 1;
    int disabledFlag = 0;
}
