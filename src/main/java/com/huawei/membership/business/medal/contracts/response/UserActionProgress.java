/*
 * Holds progress on one rule: two int counters, an int type and three identifying strings. Every
 * int reads 0 when unset.
 */
package com.huawei.membership.business.medal.contracts.response;

public class UserActionProgress {
    /**
     * Nothing ties acquiredProgress to accThreshold, so progress 5 with a threshold of 3 is stored
     * as given. Any ratio computed from them must handle a threshold of 0 to avoid
     * ArithmeticException.
     */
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

    /**
     * No range check; negative values are stored.
     */
    public void setAccThreshold(int accThreshold) {
        this.accThreshold = accThreshold;
    }

    public void setAcquiredProgress(int acquiredProgress) {
        this.acquiredProgress = acquiredProgress;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public void setRuleID(String ruleID) {
        this.ruleID = ruleID;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setServiceStatID(String serviceStatID) {
        this.serviceStatID = serviceStatID;
    }
}
