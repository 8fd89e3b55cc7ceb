/*
 * Integer event type codes: 1, then the run 4 through 8.
 */
package com.huawei.openalliance.ad.ppskit.constant;

public interface EventTypes {

    int EVENT_1 = 1;

    int EVENT_4 = 4;

    int EVENT_5 = 5;

    int EVENT_6 = 6;

    int EVENT_7 = 7;

    int EVENT_8 = 8;
}
