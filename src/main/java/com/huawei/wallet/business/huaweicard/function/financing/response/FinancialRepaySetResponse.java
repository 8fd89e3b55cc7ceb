/*
 * Response object that FinancialServiceImpl.setFinancialRepay returns for the
 * "hcard.financial.repay.config.set" call, holding the resulting FinancialPlan and an effective
 * date string beside the inherited base-response fields.
 */
package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialPlan;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class FinancialRepaySetResponse extends HuaweiCardBaseResponse {
    /**
     * This field is separate from the effectiveDate in FinancialRepayHistoryResponse, because the
     * two classes share no common type beyond HuaweiCardBaseResponse.
     */
    private String effectiveDate;

    private FinancialPlan financialPlan;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public FinancialPlan getFinancialPlan() {
        return financialPlan;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setFinancialPlan(FinancialPlan financialPlan) {
        this.financialPlan = financialPlan;
    }
}
