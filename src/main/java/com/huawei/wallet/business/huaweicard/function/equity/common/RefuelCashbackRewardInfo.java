/*
 * Holds one scheduled refuel cashback reward entry as plain string fields with getters and setters
 * and no validation; every field is null until set. Its fields and its sign-up and activity
 * constants match ChargeCashbackRewardInfo, so the two can be handled the same way apart from
 * subType.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 权益星钻加油返现排期奖励
 */
@KeepNotProguard
public class RefuelCashbackRewardInfo {
    /**
     * Sign-up codes. The activity codes below reuse "0" and "1", so a raw value has meaning only
     * relative to the field it came from.
     */
    public static final String NOT_SIGNUP = "0";

    public static final String SIGNUP = "1";

    public static final String ACTIVITY_IN_PROGRESS = "0";

    public static final String ACHIEVED = "1";

    /**
     * Three sub-type codes, 01 to 03, stored as two-digit strings. Compare with equals, since "1"
     * will not match "01".
     */
    public static final String SUB_TYPE_01 = "01";

    public static final String SUB_TYPE_02 = "02";

    public static final String SUB_TYPE_03 = "03";

    private String ruleDesc;

    private String summary;

    private String achievedStatus;

    private String achievedDesc;

    private String activityCode;

    private String activityStatus;

    private String subType;

    private String signupStatus;

    private String name;

    public String getAchievedDesc() {
        return achievedDesc;
    }

    public String getAchievedStatus() {
        return achievedStatus;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public String getActivityStatus() {
        return activityStatus;
    }

    public String getName() {
        return name;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public String getSignupStatus() {
        return signupStatus;
    }

    public String getSubType() {
        return subType;
    }

    public String getSummary() {
        return summary;
    }

    public void setAchievedDesc(String achievedDesc) {
        this.achievedDesc = achievedDesc;
    }

    public void setAchievedStatus(String achievedStatus) {
        this.achievedStatus = achievedStatus;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public void setActivityStatus(String activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public void setSignupStatus(String signupStatus) {
        this.signupStatus = signupStatus;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
