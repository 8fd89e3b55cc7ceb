/*
 * Shared string values for an off flag and an on flag.
 */
package com.huawei.wallet.swipebenefit;

public class SwipeBenefitConstant {
    public static final String FLAG_OFF = "0";

    public static final String FLAG_ON = "1";
}
