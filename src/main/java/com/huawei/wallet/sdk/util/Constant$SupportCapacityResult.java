/*
 * Capacity check results as integers: 1 when supported, 0 when not.
 */
package com.huawei.wallet.sdk.util;

public interface Constant$SupportCapacityResult {
    public static final int CAPACITY_RESULT_NOT_SUPPORT = 0;
    public static final int CAPACITY_RESULT_SUPPORT = 1;
}
