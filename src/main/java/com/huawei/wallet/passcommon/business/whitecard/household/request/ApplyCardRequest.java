/*
 * Request for applying for a card instance. It holds the pass type, a token and an extra-info
 * string, all set by the constructor and changeable through setters, on top of the shared
 * card-server request base.
 */
package com.huawei.wallet.passcommon.business.whitecard.household.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class ApplyCardRequest extends BaseLibCardServerBaseRequest {
    public String extraInfo;

    public String passType;

    public String token;

    /**
     * Arguments are stored as given, with no null checks.
     */
    public ApplyCardRequest(String passType, String token, String extraInfo) {
        this.passType = passType;
        this.token = token;
        this.extraInfo = extraInfo;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getPassType() {
        return this.passType;
    }

    public String getToken() {
        return this.token;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
