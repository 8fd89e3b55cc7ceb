/*
 * 0 and 1 as off and on, both as ints and as strings.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface ChoiceFlags {
    int offChoice = 0;
    int onChoice = 1;
    String offValueText = "0";
    String onValueText = "1";
}
