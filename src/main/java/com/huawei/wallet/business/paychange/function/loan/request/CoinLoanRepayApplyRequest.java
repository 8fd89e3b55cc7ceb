/*
 * Repayment application request with the same loan number, amount and repay type fields as
 * CoinLoanRepayTrialRequest, plus a ClientPassInfo, on top of the CoinCommonRequest fields.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.financialcommon.api.token.common.ClientPassInfo;
import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanRepayApplyRequest extends CoinCommonRequest {
    /**
     * ClientPassInfo comes from the financial common token package. It stays null until set and is
     * held by reference.
     */
    private ClientPassInfo clientPassInfo;
    private String loanNo;
    /**
     * Amount and type are plain strings stored unchanged, as in the trial request that
     * LoanRepayTrialPresenter fills straight from its string arguments.
     */
    private String repayAmount;
    private String repayType;

    public ClientPassInfo getClientPassInfo() {
        return this.clientPassInfo;
    }

    public void setClientPassInfo(ClientPassInfo clientPassInfo) {
        this.clientPassInfo = clientPassInfo;
    }

    public String getLoanNo() {
        return this.loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public String getRepayAmount() {
        return this.repayAmount;
    }

    public void setRepayAmount(String repayAmount) {
        this.repayAmount = repayAmount;
    }

    public String getRepayType() {
        return this.repayType;
    }

    public void setRepayType(String repayType) {
        this.repayType = repayType;
    }
}
