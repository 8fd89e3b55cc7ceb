/*
 * Carries the bill from a repayment bill query as one BillInfo. The field has no @Expose, so
 * whether parsing fills it depends on how the parser is set up.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 账单查询响应
 */
@KeepNotProguard
public class RepaymentQueryResponse extends HuaweiCardBaseResponse {
    private BillInfo billInfo;

    public BillInfo getBillInfo() {
        return this.billInfo;
    }

    public void setBillInfo(BillInfo billInfo) {
        this.billInfo = billInfo;
    }
}
