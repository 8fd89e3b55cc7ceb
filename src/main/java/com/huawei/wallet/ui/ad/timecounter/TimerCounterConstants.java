/*
 * Default delay, period and the tick message code used by TimerCounterImpl.
 */
package com.huawei.wallet.ui.ad.timecounter;

public class TimerCounterConstants {
    public static final int DEFAULT_DELAY_MS = 5000;

    public static final int DEFAULT_PERIOD_MS = 1000;

    public static final int MSG_TICK = 256;
}
