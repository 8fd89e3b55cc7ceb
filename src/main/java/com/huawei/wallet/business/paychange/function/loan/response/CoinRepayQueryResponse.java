/*
 * Holds a repayment-record query result as a list of RepayRecord and a nextBeginIndex string, with
 * plain accessors.
 */
package com.huawei.wallet.business.paychange.function.loan.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.function.loan.model.RepayRecord;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class CoinRepayQueryResponse extends PayChangeResponse {
    /**
     * A String that is not parsed here, so callers must convert it and treat null as never set.
     */
    private String nextBeginIndex;
    private List<RepayRecord> repayRecords;

    public String getNextBeginIndex() {
        return this.nextBeginIndex;
    }

    public List<RepayRecord> getRepayRecords() {
        return this.repayRecords;
    }

    public void setNextBeginIndex(String nextBeginIndex) {
        this.nextBeginIndex = nextBeginIndex;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setRepayRecords(List<RepayRecord> repayRecords) {
        this.repayRecords = repayRecords;
    }
}
