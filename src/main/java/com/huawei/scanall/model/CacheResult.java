/*
 * Carries a cache response as plain fields with getters and setters. The fields are a transaction
 * ID, a paging index, a cache version and period, a rule list, shared global info, and a result
 * code with its message.
 */
package com.huawei.scanall.model;

import java.util.List;

public class CacheResult {
    public String transactionID;
    public int nextIdx;
    /**
     * An int here, unlike the String cacheVersion in CacheRequestBody.
     */
    public int cacheVersion;
    /**
     * cachePeriod is a long. nextIdx, cacheVersion and cachePeriod start at 0, and the references
     * start as null, until they are set.
     */
    public long cachePeriod;
    public List<Rule> ruleList;
    public GlobalInfo globalInfo;
    public String resultCode;
    public String resultMessage;

    public String getTransactionID() {
        return transactionID;
    }

    public int getNextIdx() {
        return nextIdx;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public long getCachePeriod() {
        return cachePeriod;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it reach this object.
     */
    public List<Rule> getRuleList() {
        return ruleList;
    }

    public GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setNextIdx(int nextIdx) {
        this.nextIdx = nextIdx;
    }

    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public void setCachePeriod(long cachePeriod) {
        this.cachePeriod = cachePeriod;
    }

    public void setRuleList(List<Rule> ruleList) {
        this.ruleList = ruleList;
    }

    public void setGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
