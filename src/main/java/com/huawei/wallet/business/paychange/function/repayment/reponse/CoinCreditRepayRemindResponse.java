/*
 * Response body for the reminder call, which RepaymentServiceImp.remindRepay gets by passing this
 * class to doRestClientRequest. It adds only the reminder date to the shared PayChange response.
 */
package com.huawei.wallet.business.paychange.function.repayment.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinCreditRepayRemindResponse extends PayChangeResponse {

    /** 提醒日期 */
    private String remindDate;

    public String getRemindDate() {
        return remindDate;
    }

    public void setRemindDate(String remindDate) {
        this.remindDate = remindDate;
    }
}
