package com.huawei.wallet.business.huaweicard.function.financing.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.financing.entity.FinancialRepayIncomeInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * O计划收益
 */
@KeepNotProguard
public class FinancialRepayIncomeQueryResponse extends HuaweiCardBaseResponse {
    /**
     * O计划收益
     */
    private FinancialRepayIncomeInfo financialRepayIncomeInfo;

    /**
     * Gets financial repay income info.
     *
     * @return the financial repay income info
     */
    public FinancialRepayIncomeInfo getFinancialRepayIncomeInfo() {
        // Null until setFinancialRepayIncomeInfo runs. The returned object is the stored instance,
        // so edits made through it change this response.
        return financialRepayIncomeInfo;
    }

    /**
     * Sets financial repay income info.
     *
     * @param financialRepayIncomeInfo the financial repay income info
     */
    public void setFinancialRepayIncomeInfo(FinancialRepayIncomeInfo financialRepayIncomeInfo) {
        this.financialRepayIncomeInfo = financialRepayIncomeInfo;
    }

}
