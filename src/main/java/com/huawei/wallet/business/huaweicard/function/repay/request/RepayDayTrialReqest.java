/*
 * Holds an account number, bill day and config type for a repayment-day trial. The constructors
 * only pass card values to the base request, so all three fields stay null until their setters are
 * called.
 */
package com.huawei.wallet.business.huaweicard.function.repay.request;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class RepayDayTrialReqest extends HuaweiCardBaseRequest {
    /**
     * None of these fields is checked or converted: billDay is kept as text, and null or empty
     * values are stored as given.
     */
    private String accountNo;

    private String billDay;

    private String configType;

    public RepayDayTrialReqest(String cardId) {
        super(cardId);
    }

    public RepayDayTrialReqest(String cardId, String productType) {
        super(cardId, productType);
    }

    public RepayDayTrialReqest(String cardId, int type, String clientSystem, String side, String conext) {
        super(cardId, type, clientSystem, side, conext);
    }

    public String getAccountNo() {
        return this.accountNo;
    }

    public String getBillDay() {
        return this.billDay;
    }

    public String getConfigType() {
        return this.configType;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBillDay(String billDay) {
        this.billDay = billDay;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }
}
