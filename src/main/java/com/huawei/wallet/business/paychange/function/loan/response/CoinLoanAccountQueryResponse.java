/*
 * Holds a loan-account query result made of two flag strings, two text fields and a list of
 * LoanSignInfo, each read and written through plain accessors with no checks.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.LoanSignInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinLoanAccountQueryResponse extends PayChangeResponse {
    /**
     * The flags are kept as Strings rather than booleans, so callers must compare the text
     * themselves, and a field that is never set stays null.
     */
    private String isOffline;
    private String isTransPeriod;
    /**
     * Stored and returned by reference, since setLoanSignInfos keeps the caller's list without
     * copying it.
     */
    private List<LoanSignInfo> loanSignInfos;
    /**
     * Nothing here links this text to isOffline, and the two are set independently.
     */
    private String offlineAnnounce;
    private String transPeriodAnno;

    public String getIsOffline() {
        return this.isOffline;
    }

    public String getIsTransPeriod() {
        return this.isTransPeriod;
    }

    public List<LoanSignInfo> getLoanSignInfos() {
        return this.loanSignInfos;
    }

    public String getOfflineAnnounce() {
        return this.offlineAnnounce;
    }

    public String getTransPeriodAnno() {
        return this.transPeriodAnno;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public void setIsTransPeriod(String isTransPeriod) {
        this.isTransPeriod = isTransPeriod;
    }

    public void setLoanSignInfos(List<LoanSignInfo> loanSignInfos) {
        this.loanSignInfos = loanSignInfos;
    }

    public void setOfflineAnnounce(String offlineAnnounce) {
        this.offlineAnnounce = offlineAnnounce;
    }

    public void setTransPeriodAnno(String transPeriodAnno) {
        this.transPeriodAnno = transPeriodAnno;
    }
}
