/*
 * Holds a loan-record query result made of a LoanRecord list, a nextBeginIndex, a remaining
 * capital total and a system time, all behind plain accessors with no checks.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.LoanRecord;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinLoanQueryResponse extends PayChangeResponse {
    private List<LoanRecord> loanRecords;
    /**
     * Stored as a String and not parsed here, so any numeric use needs conversion by the caller,
     * and null means it was never set.
     */
    private String nextBeginIndex;
    /**
     * Not computed from loanRecords; it is stored exactly as set.
     */
    private String remainCapTotalAmount;
    /**
     * Also text, and no time format is enforced here.
     */
    private String systemTime;

    public List<LoanRecord> getLoanRecords() {
        return this.loanRecords;
    }

    public String getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    public String getRemainCapTotalAmount() {
        return this.remainCapTotalAmount;
    }

    public String getSystemTime() {
        return this.systemTime;
    }

    public void setLoanRecords(List<LoanRecord> loanRecords) {
        this.loanRecords = loanRecords;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    public void setRemainCapTotalAmount(String remainCapTotalAmount) {
        this.remainCapTotalAmount = remainCapTotalAmount;
    }

    public void setSystemTime(String systemTime) {
        this.systemTime = systemTime;
    }
}
