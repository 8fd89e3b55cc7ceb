/*
 * 0 as off and 1 as on.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface OnOffSwitch {
    int offSwitch = 0;
    int onSwitch = 1;
}
