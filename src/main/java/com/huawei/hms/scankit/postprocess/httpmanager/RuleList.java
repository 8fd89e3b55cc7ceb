/*
 * Plain data holder for one rule, with an id, an integer match type, the schema, host and path
 * parts, a cache version, a matched string and a list of IntentInfo entries, each set and read
 * through its own setter and getter.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import java.util.List;

public class RuleList {
    private String ruleId;
    private int matchType;
    private String schema;
    private String host;
    private String path;
    private int cacheVersion;
    private String matchedStr;

    /**
     * Unset until setIntentInfo runs, so a fresh instance returns null here rather than an empty
     * list.
     */
    private List<IntentInfo> intentInfo;

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getSchema() {
        return schema;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public int getCacheVersion() {
        return cacheVersion;
    }

    public void setMatchedStr(String matchedStr) {
        this.matchedStr = matchedStr;
    }

    public String getMatchedStr() {
        return matchedStr;
    }

    /**
     * Stores the given list reference itself, so later changes to the caller's list show through
     * getIntentInfo.
     */
    public void setIntentInfo(List<IntentInfo> intentInfo) {
        this.intentInfo = intentInfo;
    }

    public List<IntentInfo> getIntentInfo() {
        return intentInfo;
    }
}
