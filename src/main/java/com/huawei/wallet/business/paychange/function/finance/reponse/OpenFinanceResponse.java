/*
 * Response holder for account opening that adds one field to PayChangeResponse: a risk level kept
 * as an unparsed string and null until set.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 开户接口(基金)
 */
@KeepNotProguard
public class OpenFinanceResponse extends PayChangeResponse {

    /**
     * 风险等级
     */
    private String riskLevel;

    public String getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(String riskLevel) {
        this.riskLevel = riskLevel;
    }
}
