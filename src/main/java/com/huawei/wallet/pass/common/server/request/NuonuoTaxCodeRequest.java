/*
 * Carries the code looked up by PassServer.queryTaxCode; runTaxCodeQuery builds one from its code
 * argument.
 */
package com.huawei.wallet.pass.common.server.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class NuonuoTaxCodeRequest extends BaseLibCardServerBaseRequest {
    public String code;

    public NuonuoTaxCodeRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
