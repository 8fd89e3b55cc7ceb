/*
 * Request for creating an agent class and obtaining a token, holding the pass type, a token and a
 * pass style identifier. All three start null and are filled only through setters, since no
 * constructor takes them.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class CreateAgentClassGetTokenRequest extends BaseLibCardServerBaseRequest {
    public String passType;

    public String token;

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    // The agent class the card is created under, sent as passStyleIdentifier
    public String passStyleIdentifier;

    public String getPassStyleIdentifier() {
        return this.passStyleIdentifier;
    }

    public void setPassStyleIdentifier(String passStyleIdentifier) {
        this.passStyleIdentifier = passStyleIdentifier;
    }
}
