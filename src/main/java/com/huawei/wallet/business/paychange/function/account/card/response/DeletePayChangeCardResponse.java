/*
 * Response to removing a card; it adds no fields and relies only on what PayChangeResponse
 * provides.
 */
package com.huawei.wallet.business.paychange.function.account.card.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class DeletePayChangeCardResponse extends PayChangeResponse {
    public DeletePayChangeCardResponse() {
    }
}
