/*
 * Holds the result of a loan application as a CoinLoanProduct and a LoanAccountInfo, each read and
 * replaced through plain accessors.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.CoinLoanProduct;
import com.huawei.wallet.business.paychange.function.loan.model.LoanAccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanApplyResponse extends PayChangeResponse {
    /**
     * Both references are stored as given, without copying, and stay null until their setters are
     * called.
     */
    private CoinLoanProduct coinLoanProduct;
    private LoanAccountInfo loanAccountInfo;

    public CoinLoanProduct getCoinLoanProduct() {
        return this.coinLoanProduct;
    }

    public LoanAccountInfo getLoanAccountInfo() {
        return this.loanAccountInfo;
    }

    /**
     * Replaces the held product, so a later call overwrites an earlier one.
     */
    public void setCoinLoanProduct(CoinLoanProduct coinLoanProduct) {
        this.coinLoanProduct = coinLoanProduct;
    }

    public void setLoanAccountInfo(LoanAccountInfo loanAccountInfo) {
        this.loanAccountInfo = loanAccountInfo;
    }
}
