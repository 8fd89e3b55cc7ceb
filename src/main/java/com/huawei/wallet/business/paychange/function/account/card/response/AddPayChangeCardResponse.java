/*
 * Response to adding a card that extends PayChangeResponse with one string, isNeedAuth, kept as
 * text rather than a boolean and null until set.
 */
package com.huawei.wallet.business.paychange.function.account.card.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class AddPayChangeCardResponse extends PayChangeResponse {
    String isNeedAuth;

    public AddPayChangeCardResponse() {
    }

    public String getIsNeedAuth() {
        return this.isNeedAuth;
    }

    public void setIsNeedAuth(String isNeedAuth) {
        this.isNeedAuth = isNeedAuth;
    }
}
