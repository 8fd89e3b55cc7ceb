/*
 * Gson target for a protocol list read by LoanProductInfo.parseProtocol; the two constants are
 * identity values to look up in that list.
 */
package com.huawei.wallet.business.paychange.function.loan.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class LoanProtocolBean {
    public static final String ID_APPLY_CONTRACT = "loanApplyContract";

    public static final String ID_BORROW_CONTRACT = "loanBorrowContract";

    private List<LoanProtocolItemBean> protocol;

    public List<LoanProtocolItemBean> getProtocol() {
        return protocol;
    }

    public void setProtocol(List<LoanProtocolItemBean> protocol) {
        this.protocol = protocol;
    }
}
