package com.huawei.dcep.base.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Asks the issuer for the wallet account; the query type says what to return, the CPLC names the
 * secure element of a hard wallet. Sent through the gateway under "dcep.account.query".
 */
@KeepNotProguard
public class DcepAccountQueryRequest extends BaseLibCardServerBaseRequest {
    private String issuerId;
    private String queryType;
    private String cplc;

    public String getIssuerId() {
        return issuerId;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getCplc() {
        return cplc;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }
}
