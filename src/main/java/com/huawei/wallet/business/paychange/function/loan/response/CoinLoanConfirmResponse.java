/*
 * Holds the result of confirming a loan as a LoanRecord and a flag string named isManunalCheck,
 * both with plain accessors.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanConfirmResponse extends PayChangeResponse {
    /**
     * Kept as a String rather than a boolean, so callers compare its text, and it is null until
     * set.
     */
    private String isManunalCheck;
    private LoanRecord loanRecord;

    public String getIsManunalCheck() {
        return this.isManunalCheck;
    }

    public LoanRecord getLoanRecord() {
        return this.loanRecord;
    }

    public void setIsManunalCheck(String isManunalCheck) {
        this.isManunalCheck = isManunalCheck;
    }

    public void setLoanRecord(LoanRecord loanRecord) {
        this.loanRecord = loanRecord;
    }
}
