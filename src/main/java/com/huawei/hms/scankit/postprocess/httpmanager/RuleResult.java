/*
 * Response body of the rule service, passed by PublicManager.rule to the callback's onSuccess. It
 * holds a transaction ID, a result code and message kept as strings, global information, a list of
 * IntentInfo entries and a cache version.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import java.util.List;

public class RuleResult {
    private String transactionID;
    private String resultCode;
    private String resultMessage;
    private GlobalInfo globalInfo;
    /**
     * Null until set, so callers need a null check before iterating it.
     */
    private List<IntentInfo> intentInfo;
    /**
     * Reads 0 until setCacheVersion runs.
     */
    private int cacheVersion;

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setGlobalInfo(GlobalInfo globalInfo) {
        this.globalInfo = globalInfo;
    }

    public GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public void setIntentInfo(List<IntentInfo> intentInfo) {
        this.intentInfo = intentInfo;
    }

    public List<IntentInfo> getIntentInfo() {
        return intentInfo;
    }

    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }
}
