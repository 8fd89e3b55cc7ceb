package com.huawei.wallet.business.huaweicard.function.zeroquota.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One repayment reward tier: its amount and status ("1" wait, "2" reached and clickable,
 * "3" reached, "4" not reached).
 */
@KeepNotProguard
public class RepaymentGive {
    private String amount;

    private String status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
