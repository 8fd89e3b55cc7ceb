/*
 * Describes one instalment's repayment schedule on top of the base response: a list of
 * RepaymentPeriod entries, a status code and three int totals.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.business.huaweicard.function.repay.model.RepaymentPeriod;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class RepayInstalmentDetailResponse extends HuaweiCardBaseResponse {
    /**
     * status defaults to 0, which equals STATUS_PAY_ALL, so an object whose status was never set
     * reads as that state.
     */
    public static final int STATUS_PAY_ALL = 0;
    public static final int STATUS_PAY_PART = 1;
    /**
     * Held by reference and null until set; the getter exposes the same list.
     */
    private List<RepaymentPeriod> repaymentPeriods;
    private int status;
    /**
     * The totals are ints, so each is 0 when unset and can hold at most 2147483647.
     */
    private int totalAmt;
    private int totalInterestAmount;
    private int totalPeriod;

    public List<RepaymentPeriod> getRepaymentPeriods() {
        return this.repaymentPeriods;
    }

    public int getStatus() {
        return this.status;
    }

    public int getTotalAmt() {
        return this.totalAmt;
    }

    public int getTotalInterestAmount() {
        return this.totalInterestAmount;
    }

    public int getTotalPeriod() {
        return this.totalPeriod;
    }

    public void setRepaymentPeriods(List<RepaymentPeriod> repaymentPeriods) {
        this.repaymentPeriods = repaymentPeriods;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalAmt(int totalAmt) {
        this.totalAmt = totalAmt;
    }

    public void setTotalInterestAmount(int totalInterestAmount) {
        this.totalInterestAmount = totalInterestAmount;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }
}
