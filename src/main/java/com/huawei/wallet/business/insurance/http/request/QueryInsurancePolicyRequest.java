/*
 * Parameter holder for the purchased-policy list query. QueryInsurancePolicyTask sends only a
 * header built from the inherited transaction id and auth flag, using its own fixed VERSION
 * constant rather than this class's version field.
 */
package com.huawei.wallet.business.insurance.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 查询已购保险
 */
@KeepNotProguard
public class QueryInsurancePolicyRequest extends BaseLibCardServerBaseRequest {
    private String clientVersion;
    public String version;

    public QueryInsurancePolicyRequest() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
