/*
 * Response holder for a redemption request that adds one field to PayChangeResponse: the date the
 * redeemed money arrives, kept as an unparsed string.
 */
package com.huawei.wallet.business.paychange.function.finance.reponse;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 赎回接口(基金)
 */
@KeepNotProguard
public class FinanceUnsubsResponse extends PayChangeResponse {


    /**
     * 赎回款到账日期
     */
    private String receiveDate;

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }
}
