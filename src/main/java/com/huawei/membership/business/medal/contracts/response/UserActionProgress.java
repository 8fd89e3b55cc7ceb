package com.huawei.membership.business.medal.contracts.response;

/**
 * Progress of the user on one rule. All counters are plain ints, so absent values read as 0.
 */
public class UserActionProgress {
    private int accThreshold;
    private int acquiredProgress;
    private int proType;
    private String ruleID;
    private String ruleName;
    private String serviceStatID;

    public int getAccThreshold() {
        return this.accThreshold;
    }

    public int getAcquiredProgress() {
        return this.acquiredProgress;
    }

    public int getProType() {
        return this.proType;
    }

    public String getRuleID() {
        return this.ruleID;
    }

    public String getRuleName() {
        return this.ruleName;
    }

    public String getServiceStatID() {
        return this.serviceStatID;
    }

    public void setAccThreshold(int i) {
        this.accThreshold = i;
    }

    /**
     * Takes any int. Nothing here keeps it between 0 and accThreshold.
     */
    public void setAcquiredProgress(int i) {
        this.acquiredProgress = i;
    }

    public void setProType(int i) {
        this.proType = i;
    }

    public void setRuleID(String str) {
        this.ruleID = str;
    }

    public void setRuleName(String str) {
        this.ruleName = str;
    }

    public void setServiceStatID(String str) {
        this.serviceStatID = str;
    }
}
