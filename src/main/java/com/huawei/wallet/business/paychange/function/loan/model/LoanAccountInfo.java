/*
 * Serializable holder for a loan's account details: certificate id, loan and repayment accounts,
 * name and mobile number, with plain accessors and no checks. LoanRecord embeds one.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class LoanAccountInfo implements Serializable {
    /**
     * A fixed serial version keeps serialized copies readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 6748592377066215101L;

    private String certifId;

    private String loanAccount;

    private String loanName;

    private String mobileNo;

    private String repayAccount;

    public String getCertifId() {
        return certifId;
    }

    public String getLoanAccount() {
        return loanAccount;
    }

    public String getLoanName() {
        return loanName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getRepayAccount() {
        return repayAccount;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setLoanAccount(String loanAccount) {
        this.loanAccount = loanAccount;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setRepayAccount(String repayAccount) {
        this.repayAccount = repayAccount;
    }
}
