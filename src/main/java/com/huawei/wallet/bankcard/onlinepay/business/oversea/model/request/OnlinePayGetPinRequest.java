/*
 * Request for a card server call that carries an amount, a card type, a currency type and an
 * issuer id. All four are strings that stay null until set, and they are stored and returned
 * unchanged.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OnlinePayGetPinRequest extends BaseLibCardServerBaseRequest {
    /**
     * The amount is held as a string, so nothing here checks its format, sign or range.
     */
    private String amount;

    private String cardType;

    private String currencyType;

    private String issuerId;

    public String getAmount() {
        return this.amount;
    }

    public String getCardType() {
        return this.cardType;
    }

    public String getCurrencyType() {
        return this.currencyType;
    }

    public String getIssuerId() {
        return this.issuerId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }
}
