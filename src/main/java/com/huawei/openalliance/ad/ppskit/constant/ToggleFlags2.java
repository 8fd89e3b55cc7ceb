/*
 * 1 as true and 0 as false, as int flags.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ToggleFlags2 {
    int trueFlag = 1;
    int falseFlag = 0;
}
