/*
 * Holds the inputs for a repayment trial on a bill: the bill id, period and start and end dates
 * taken from a BillInfo, plus the amount to repay. Every constructor sends the card values to the
 * base request and then runs initialize, which fills these fields once. The setters can replace
 * the values later.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Callers that still use this class compile with a deprecation warning but work the same way.
 */
@Deprecated
@KeepNotProguard
public class HCardRepayTrialRequest extends HuaweiCardBaseRequest {
    private String billId;

    private String billPeriod;

    private String endDate;

    private long repayAmt;

    private String startDate;

    public HCardRepayTrialRequest(String cardId, BillInfo billInfo, long repayAmt) {
        // Delegates with product type "1", so passing "1" to the four-argument form builds the
        // same request.
        this(cardId, "1", billInfo, repayAmt);
    }

    public HCardRepayTrialRequest(String cardId, String productType, BillInfo billInfo, long repayAmt) {
        super(cardId, productType);
        initialize(billInfo, repayAmt);
    }

    public HCardRepayTrialRequest(String cardId, int type, String clientSystem, String side, String conext, BillInfo billInfo, long repayAmt) {
        super(cardId, type, clientSystem, side, conext);
        initialize(billInfo, repayAmt);
    }

    private void initialize(BillInfo billInfo, long repayAmt) {
        // A null bill is accepted: the four bill fields then stay null and only repayAmt is set.
        // For example, new HCardRepayTrialRequest(id, null, 500) yields a request with a null
        // billId and a repayAmt of 500.
        if (billInfo != null) {
            this.billId = billInfo.getBillId();
            this.billPeriod = billInfo.getBillPeriod();
            this.startDate = billInfo.getStartDate();
            this.endDate = billInfo.getEndDate();
        }
        this.repayAmt = repayAmt;
    }

    public String getBillId() {
        return this.billId;
    }

    public String getBillPeriod() {
        return this.billPeriod;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public long getRepayAmt() {
        return this.repayAmt;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setBillPeriod(String billPeriod) {
        this.billPeriod = billPeriod;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setRepayAmt(long repayAmt) {
        this.repayAmt = repayAmt;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
