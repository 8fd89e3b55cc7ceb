/*
 * Response object that FinancialServiceImpl.queryFinancialRepayHistory returns for the
 * "hcard.financial.repay.history" call, holding a list of FinancialRecord entries and an effective
 * date beside the inherited base-response fields.
 */
package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialRecord;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class FinancialRepayHistoryResponse extends HuaweiCardBaseResponse {
    /**
     * Stored as raw text; nothing here parses or checks its format, so any date conversion is left
     * to the caller.
     */
    private String effectiveDate;

    private List<FinancialRecord> financialRecords;

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public List<FinancialRecord> getFinancialRecords() {
        return financialRecords;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setFinancialRecords(List<FinancialRecord> financialRecords) {
        this.financialRecords = financialRecords;
    }

}
