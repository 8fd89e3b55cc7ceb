package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Coin loan amount query request: the fields its callers set, sent as JSON.
 */
@KeepNotProguard
public class CoinLoanAmountQueryRequest extends CoinCommonRequest {
    private String loanNo;

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }
}
