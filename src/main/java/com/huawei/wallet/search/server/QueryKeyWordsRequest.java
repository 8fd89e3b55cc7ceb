/*
 * Holds the parameters of a keyword search request. QueryKeyWordsTask requires every string field
 * here to be non-empty, then copies them and queryType into the request JSON body. The true
 * service-token flag is passed into the request header.
 */
package com.huawei.wallet.search.server;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryKeyWordsRequest extends BaseLibCardServerBaseRequest {
    public String categoryId;

    public String clientVersion;

    public String keyWords;

    public String terminal;

    public String terminalParentType;

    /**
     * Not checked by the task's validation, so an unset value is sent as 0.
     */
    public int queryType;

    public String romVersion;

    public String getCategoryId() {
        return this.categoryId;
    }

    public String getKeyWords() {
        return this.keyWords;
    }

    public String getTerminalParentType() {
        return this.terminalParentType;
    }

    public void setCategoryId(String values) {
        this.categoryId = values;
    }

    public void setKeyWords(String keyword) {
        this.keyWords = keyword;
    }

    public void setTerminalParentType(String values) {
        this.terminalParentType = values;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    /**
     * QueryKeyWordsTask reads this when it builds the JSON header, so every keyword request asks
     * for service-token authentication.
     */
    @Override
    public boolean getIsNeedServiceTokenAuth() {
        return true;
    }

    public int getQueryType() {
        return this.queryType;
    }

    public String getRomVersion() {
        return this.romVersion;
    }

    public String getTerminal() {
        return this.terminal;
    }

    public void setClientVersion(String values) {
        this.clientVersion = values;
    }

    public void setQueryType(int values) {
        this.queryType = values;
    }

    public void setRomVersion(String values) {
        this.romVersion = values;
    }

    public void setTerminal(String values) {
        this.terminal = values;
    }
}
