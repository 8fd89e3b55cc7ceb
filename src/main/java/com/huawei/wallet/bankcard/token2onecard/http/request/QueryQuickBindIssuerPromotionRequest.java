package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

/**
 * Query for the promotions of the quick-bind issuers named by their bank codes.
 */
@KeepNotProguard
public class QueryQuickBindIssuerPromotionRequest extends BaseLibCardServerBaseRequest {
    private List<String> bankCodes;

    public List<String> getBankCodes() {
        return this.bankCodes;
    }

    public void setBankCodes(List<String> bankCodes) {
        this.bankCodes = bankCodes;
    }
}
