/*
 * Loan query request that carries a loan number and paging values, a start index and a page size,
 * on top of the CoinCommonRequest fields.
 */
package com.huawei.wallet.business.paychange.function.loan.request;

import com.huawei.wallet.business.paychange.base.request.CoinCommonRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinLoanQueryRequest extends CoinCommonRequest {
    /**
     * beginIndex is a String while pageSize is an int, so callers convert the start position to
     * text themselves.
     */
    private String beginIndex;
    private String loanNo;
    /**
     * Defaults to 0 when setPageSize is never called.
     */
    private int pageSize;

    public String getBeginIndex() {
        return this.beginIndex;
    }

    public void setBeginIndex(String beginIndex) {
        this.beginIndex = beginIndex;
    }

    public String getLoanNo() {
        return this.loanNo;
    }

    public void setLoanNo(String loanNo) {
        this.loanNo = loanNo;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
