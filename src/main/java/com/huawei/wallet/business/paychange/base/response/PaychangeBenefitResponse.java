/*
 * Wraps an award result in a pay-change response. The field is public as well as having accessors,
 * so it can be read or written directly.
 */
package com.huawei.wallet.business.paychange.base.response;

import com.huawei.wallet.business.paychange.base.module.benefit.AwardResult;

public class PaychangeBenefitResponse extends PayChangeResponse {
    public AwardResult awardResult;

    public AwardResult getAwardResult() {
        return awardResult;
    }

    public void setAwardResult(AwardResult awardResult) {
        this.awardResult = awardResult;
    }
}
