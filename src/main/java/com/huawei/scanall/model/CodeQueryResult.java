package com.huawei.scanall.model;

import java.util.List;

/**
 * query barcode info result
 *
 */
public class CodeQueryResult {
    // scan code content
    public String queryCode;

    // query result info
    public List<IntentInfo> intents;

    /**
     * Stays 0 when never set.
     */
    public long queryId;

    // query result info
    public GlobalInfo globalConfig;

    /**
     * get code content
     *
     * @return string
     */
    public String getQueryCode() {
        return queryCode;
    }

    /**
     * get intents list
     *
     * @return List<IntentInfo>
     */
    public List<IntentInfo> getIntents() {
        return intents;
    }

    /**
     * get queryId
     *
     * @return long long
     */
    public long getQueryId() {
        return queryId;
    }

    /**
     * getGlobalConfig
     *
     * @return GlobalInfo
     */
    public GlobalInfo getGlobalConfig() {
        return globalConfig;
    }

    /**
     * set queryCode
     *
     * @param queryCode barcode content
     */
    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    /**
     * set intents
     *
     * @param intents intent info list
     */
    public void setIntents(List<IntentInfo> intents) {
        // Stores the list given, not a copy, so later changes to it show up here.
        this.intents = intents;
    }

    /**
     * set queryId
     *
     * @param queryId queryId
     */
    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    /**
     * setGlobalConfig
     *
     * @param globalConfig globalConfig
     */
    public void setGlobalConfig(GlobalInfo globalConfig) {
        this.globalConfig = globalConfig;
    }
}
