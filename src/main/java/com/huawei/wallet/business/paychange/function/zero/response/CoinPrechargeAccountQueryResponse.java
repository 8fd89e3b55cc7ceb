/*
 * Response for the precharge account query. It adds one string field, totalMargins, which has only
 * a getter and stays null until something assigns it.
 */
package com.huawei.wallet.business.paychange.function.zero.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CoinPrechargeAccountQueryResponse extends PayChangeResponse {
    private String totalMargins;

    public String getTotalMargins() {
        return this.totalMargins;
    }
}
