/*
 * Holds one matching rule: schema, host and path parts, a raw matched string, a match type and a
 * list of IntentInfo. extratKey() and extratMatchStr() turn the rule into strings. When matchType
 * is 0, both build from the lowercased schema and host, and the match string also adds the path.
 * Other types fall back to matchedStr, reversed in the match string when matchType is 2.
 */
package com.huawei.scanall.model;

import java.util.List;
import java.util.Locale;

/**
 * Rule
 *
 */
public class Rule {
    public String ruleId;
    public String codeStatusId;
    public String schema;
    public String host;
    public String path;
    public String cacheVersion;
    public String matchedStr;
    public List<IntentInfo> intentInfo;
    public int matchType;
    public int publicType;

    /**
     * 获取 extratKey
     */
    public String extratKey() {
         if (matchType == 0) {
             StringBuilder builder = new StringBuilder()
                     .append(schema.toLowerCase(Locale.US))
                     .append("://")
                     .append(host.toLowerCase(Locale.US));
             String key = builder.toString();
             return key;
        } else {
             return matchedStr;
        }
    }

    /**
     * 获取 extratMatchStr
     */
    public String extratMatchStr() {
        if (matchType == 0) {
            StringBuilder builder = new StringBuilder()
                    .append(schema.toLowerCase(Locale.US))
                    .append("://")
                    .append(host.toLowerCase(Locale.US))
                    .append(path == null ? "" : path);
            String key = builder.toString();
            return key;
        } else if (2 == matchType) {
            return  new StringBuilder(matchedStr).reverse().toString();
        } else {
            return matchedStr;
        }
    }

    public String getCacheVersion() {
        return cacheVersion;
    }

    public String getCodeStatusId() {
        return codeStatusId;
    }

    public String getHost() {
        return host;
    }

    public List<IntentInfo> getIntentInfo() {
        return intentInfo;
    }

    public int getMatchType() {
        return matchType;
    }

    public String getMatchedStr() {
        return matchedStr;
    }

    public String getPath() {
        return path;
    }

    public int getPublicType() {
        return publicType;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getSchema() {
        return schema;
    }

    public void setCacheVersion(String cacheVersion) {
        this.cacheVersion = cacheVersion;
    }

    public void setCodeStatusId(String codeStatusId) {
        this.codeStatusId = codeStatusId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setIntentInfo(List<IntentInfo> intentInfo) {
        this.intentInfo = intentInfo;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setMatchedStr(String matchedStr) {
        this.matchedStr = matchedStr;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPublicType(int publicType) {
        this.publicType = publicType;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }
}
