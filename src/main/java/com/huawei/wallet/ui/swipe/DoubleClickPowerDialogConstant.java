/*
 * Holds constants only: a dismiss delay of 60 seconds and seven float factors from 0.63 to 0.9,
 * one of them named as a 0.65 threshold.
 */
package com.huawei.wallet.ui.swipe;

public class DoubleClickPowerDialogConstant {
    public static final int DISMISS_DELAY_SECONDS = 60;

    public static final float SCALE_LARGE = 0.9f;

    public static final float SCALE_MEDIUM = 0.8f;

    public static final float SCALE_ABOVE_MEDIUM = 0.85f;

    public static final float SCALE_SMALL_MEDIUM = 0.79f;

    public static final float SCALE_SMALL = 0.7f;

    public static final float SCALE_MINIMUM = 0.63f;

    public static final float SCALE_THRESHOLD = 0.65f;
}
