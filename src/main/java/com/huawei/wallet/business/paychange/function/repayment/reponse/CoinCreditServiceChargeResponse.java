/*
 * Response body for the fee trial that RepaymentServiceImp.queryServiceCharge requests. It adds a
 * fee amount and a fee tip text to the shared PayChange response.
 */
package com.huawei.wallet.business.paychange.function.repayment.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinCreditServiceChargeResponse extends PayChangeResponse {

    /** 手续费提示 */
    private String chargeTips;

    /** 手续费 */
    private String serviceCharge;

    public String getChargeTips() {
        return this.chargeTips;
    }

    /**
     * The fee comes back as the raw string; nothing here parses, rounds or formats it.
     */
    public String getServiceCharge() {
        return this.serviceCharge;
    }

    public void setChargeTips(String chargeTips) {
        this.chargeTips = chargeTips;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}
