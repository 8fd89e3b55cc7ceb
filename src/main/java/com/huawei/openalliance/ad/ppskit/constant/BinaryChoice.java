/*
 * Integer pair naming 0 as no and 1 as yes.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface BinaryChoice {
    int choiceNo = 0;
    int choiceYes = 1;
}
