/*
 * Parameter holder for the purchased-policy detail query. QueryInsuranceDetailTask reads channel
 * and policyNo from it, plus the transaction id and auth flag it inherits, to build the JSON
 * request body.
 */
package com.huawei.wallet.business.insurance.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询已购保险的详情
 */
@KeepNotProguard
public class QueryInsurancePolicyDetailRequest extends BaseLibCardServerBaseRequest {
    private String clientVersion;
    /**
     * Public and also behind accessors, so it can be set either way; a null value leaves the
     * channel key out of the request JSON.
     */
    public String channel;
    public String policyNo;

    public QueryInsurancePolicyDetailRequest() {

    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
