/*
 * 1 as enabled and 0 as disabled, as toggle states.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ToggleState2 {
    int enabledState = 1;
    int disabledState = 0;
}
