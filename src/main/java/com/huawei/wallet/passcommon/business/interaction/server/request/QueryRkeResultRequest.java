/*
 * Holds the requestId, passType and rkeResult values of this request, each with a getter and a
 * setter, plus two number strings that can only be set.
 */
package com.huawei.wallet.passcommon.business.interaction.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class QueryRkeResultRequest extends BaseLibCardServerBaseRequest {
    /**
     * remoteNumber and myNumber have setters only, and no method in this class reads them back.
     */
    private String remoteNumber;
    private String myNumber;
    public String requestId;
    public String passType;
    public String rkeResult;

    public String getRequestId() {
        return this.requestId;
    }

    public String getRkeResult() {
        return this.rkeResult;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRkeResult(String rkeResult) {
        this.rkeResult = rkeResult;
    }

    public String getPassType() {
        return this.passType;
    }

    public void setPassType(String passType) {
        this.passType = passType;
    }

    public void setRemoteNumber(String remoteNumber) {
        this.remoteNumber = remoteNumber;
    }

    public void setMyNumber(String myNumber) {
        this.myNumber = myNumber;
    }
}
