/*
 * Data holder for a response that adds two strings, a card type and an issuer id, to the fields
 * inherited from PayChangeResponse. Both are set and read through plain accessors with no checks,
 * so either may be null.
 */
package com.huawei.wallet.business.paychange.function.account.create.response;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class CheckBankNumResponse extends PayChangeResponse {
    private String cardType;

    private String issuerId;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType2) {
        this.cardType = cardType2;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setIssuerId(String issuerId2) {
        this.issuerId = issuerId2;
    }
}
