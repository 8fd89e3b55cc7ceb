/*
 * Response to the coin loan application query, holding the loan account information and coin loan
 * product beside the shared response fields.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.CoinLoanProduct;
import com.huawei.wallet.business.paychange.function.loan.model.LoanAccountInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanApplyQueryResponse extends PayChangeResponse {

    /**
     * Account section of the response; it stays null unless the setter is called.
     */
    private LoanAccountInfo loanAccountInfo;

    /**
     * Product section of the response; it stays null unless the setter is called.
     */
    private CoinLoanProduct coinLoanProduct;

    public LoanAccountInfo getLoanAccountInfo() {
        return loanAccountInfo;
    }

    public void setLoanAccountInfo(LoanAccountInfo loanAccountInfo) {
        this.loanAccountInfo = loanAccountInfo;
    }

    public CoinLoanProduct getCoinLoanProduct() {
        return coinLoanProduct;
    }

    public void setCoinLoanProduct(CoinLoanProduct coinLoanProduct) {
        this.coinLoanProduct = coinLoanProduct;
    }
}
