package com.huawei.wallet.business.paychange.function.activity.reponse.model;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One entry of the activity account bill: amount in cents and creation time.
 */
@KeepNotProguard
public class ActivityTradeInfo {
    private String amount;

    private String createTime;

    private String status;

    private String transactionNo;

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionNo() {
        return transactionNo;
    }
}
