/*
 * Adds no members; it only gives PayChangeTradeResponse a distinct type named for pay-type
 * setting.
 */
package com.huawei.wallet.business.paychange.function.qrcode.response;

import com.huawei.wallet.business.paychange.function.trade.response.PayChangeTradeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PayTypeSetResponse extends PayChangeTradeResponse {

    public PayTypeSetResponse() {
    }
}
