/*
 * Holds the single RepayRecord returned for a repayment application, stored and returned by
 * reference with no copying or checks.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.RepayRecord;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanRepayApplyResponse extends PayChangeResponse {
    /**
     * Null until setRepayRecord is called.
     */
    private RepayRecord repayRecord;

    public RepayRecord getRepayRecord() {
        return this.repayRecord;
    }

    public void setRepayRecord(RepayRecord repayRecord) {
        this.repayRecord = repayRecord;
    }
}
