/*
 * Loan block: the BaseOtherInfo display fields plus the loanable amount, held as a string.
 */
package com.huawei.wallet.usercenter.main.mine.assets.http.respone;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 贷款模块
 *
 */
@KeepNotProguard
public class LoanInfo extends BaseOtherInfo {
    /**
     * 可贷款额度
     */
    private String loanableAmount;

    /**
     * Returns null when unset, and the amount must be parsed before use as a number.
     */
    public String getLoanableAmount() {
        return loanableAmount;
    }

    public void setLoanableAmount(String loanableAmount) {
        this.loanableAmount = loanableAmount;
    }
}
