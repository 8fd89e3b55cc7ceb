/*
 * Holds one scheduled charge cashback reward entry as plain string fields with getters and setters
 * and no checks, so any field may be null until set. Every status is kept as a String, not a
 * number or enum, and the class constants give the string codes that callers compare against.
 */
package com.huawei.wallet.business.huaweicard.function.equity.common;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 权益星钻计费返现排期奖励
 */
@KeepNotProguard
public class ChargeCashbackRewardInfo {
    /**
     * Sign-up codes. ACTIVITY_IN_PROGRESS and ACHIEVED below reuse the same "0" and "1", so a raw
     * value has meaning only against the pair for the field it came from.
     */
    public static final String NOT_SIGNUP = "0";

    public static final String SIGNUP = "1";

    public static final String ACTIVITY_IN_PROGRESS = "0";

    public static final String ACHIEVED = "1";

    /**
     * This is the only sub-type code defined here. RefuelCashbackRewardInfo defines 01 to 03
     * instead, and otherwise has the same fields and constants.
     */
    public static final String SUB_TYPE_04 = "04";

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
