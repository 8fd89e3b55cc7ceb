/*
 * Key strings for service-card fields. StopServiceManager refers to PASS_TYPE by name and writes
 * most of the other values as string literals.
 */
package com.huawei.wallet.common.servicecard.business.stopservice.constant;

public class StopServiceConstant {
    public static final String BEGIN_TIME = "begintime";
    public static final String CONDITION = "condition";
    public static final String END_TIME = "endtime";
    public static final String FEATURE = "feature";
    public static final String NORMAL_FEATURE = "normalFeature";
    public static final String PASS_TYPE = "passType";
    public static final String REASON = "reason";
    public static final String TREATMENT = "treatment";
}
