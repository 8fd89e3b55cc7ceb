package com.huawei.nfc.carrera.server.card.response;

import java.util.ArrayList;

public class QueryAidlApiRuleResponse extends CardServerBaseResponse {
    private int resultCode;
    private String appId;
    private String appName;
    private String signKey;
    private String newSignKey;
    private String appVersion;
    private ArrayList<IssueRuleBean> issueRules;
    private long queryTime;
    private boolean signMatched;
    private String appConfigVersion;
    private String ruleAppId;

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSignKey() {
        return this.signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    public String getNewSignKey() {
        return this.newSignKey;
    }

    public void setNewSignKey(String newSignKey) {
        this.newSignKey = newSignKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public ArrayList<IssueRuleBean> getIssueRules() {
        return this.issueRules;
    }

    public void setIssueRules(ArrayList<IssueRuleBean> issueRules) {
        this.issueRules = issueRules;
    }

    public long getQueryTime() {
        return this.queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public boolean isSignMatched() {
        return this.signMatched;
    }

    /** Whether the app signature equals the signing key or the new one (upper-case hex). */
    public boolean isSignMatched(String sign) {
        this.signMatched = sign != null && !sign.isEmpty()
                && (sign.equalsIgnoreCase(this.signKey) || sign.equalsIgnoreCase(this.newSignKey));
        return this.signMatched;
    }

    public String getAppConfigVersion() {
        return this.appConfigVersion;
    }

    public String getRuleAppId() {
        return this.ruleAppId;
    }

    /** Stamps the time this rule answer was received. */
    public void updateTimestamp() {
        this.queryTime = System.currentTimeMillis();
    }
}
