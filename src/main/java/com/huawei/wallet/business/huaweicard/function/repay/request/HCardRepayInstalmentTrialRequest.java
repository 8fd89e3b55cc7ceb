/*
 * Carries the inputs for an instalment trial on one bill: the bill id, bill period and start and
 * end dates copied from a BillInfo, plus the amount to split into instalments. Each constructor
 * first passes the card-level values to the base request and then calls initialize, so all bill
 * fields are filled once, during construction. The setters can overwrite any field afterwards, and
 * the getters return whatever was stored last.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import android.text.TextUtils;

import com.huawei.wallet.business.financialcommon.api.bill.BillInfo;
import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardRepayInstalmentTrialRequest extends HuaweiCardBaseRequest {
    private String billId;

    private String billPeriod;

    private String endDate;

    /**
     * The amount is stored exactly as passed, with no range or sign check, so zero or a negative
     * value is kept as is.
     */
    private long instalmentAmt;

    private String repayPeriod;

    private String startDate;

    public HCardRepayInstalmentTrialRequest(String cardId, BillInfo billInfo, long instalmentAmt) {
        // Delegates with product type "1", so this form gives the same result as calling the
        // four-argument constructor with "1" explicitly.
        this(cardId, "1", billInfo, instalmentAmt);
    }

    public HCardRepayInstalmentTrialRequest(String cardId, String productType, BillInfo billInfo, long instalmentAmt) {
        super(cardId, productType);
        initialize(billInfo, instalmentAmt);
    }

    public HCardRepayInstalmentTrialRequest(String cardId, int type, String clientSystem, String side, String conext, BillInfo billInfo, long instalmentAmt) {
        super(cardId, type, clientSystem, side, conext);
        initialize(billInfo, instalmentAmt);
    }

    /**
     * billInfo must not be null: unlike the repay trial request, every field read dereferences it
     * directly, so a null bill throws a NullPointerException during construction.
     */
    private void initialize(BillInfo billInfo, long instalmentAmt) {
        this.billId = billInfo.getBillId();
        this.billPeriod = billInfo.getBillPeriod();
        this.startDate = billInfo.getStartDate();
        this.endDate = billInfo.getEndDate();
        this.instalmentAmt = instalmentAmt;
        // repayPeriod is copied only when the bill has a non-empty value: a bill with "" or null
        // leaves the field null rather than holding an empty string, while a value such as "3" is
        // stored unchanged.
        if (!TextUtils.isEmpty(billInfo.getRepayPeriod())) {
            this.repayPeriod = billInfo.getRepayPeriod();
        }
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

    public long getInstalmentAmt() {
        return this.instalmentAmt;
    }

    public String getRepayPeriod() {
        return this.repayPeriod;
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

    public void setInstalmentAmt(long instalmentAmt) {
        this.instalmentAmt = instalmentAmt;
    }

    public void setRepayPeriod(String repayPeriod) {
        this.repayPeriod = repayPeriod;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
