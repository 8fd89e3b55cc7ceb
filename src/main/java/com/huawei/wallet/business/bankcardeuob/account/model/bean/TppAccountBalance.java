/*
 * Plain data holder for one balance line, with amount, currency, type and an account id all kept
 * as strings. Nothing is parsed, so an amount such as "12.50" stays text and any arithmetic or
 * comparison is left to callers.
 */
package com.huawei.wallet.business.bankcardeuob.account.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class TppAccountBalance {
    private String amount;
    private String currency;
    private String tppAccountId;
    private String type;

    public String getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getTppAccountId() {
        return this.tppAccountId;
    }

    public String getType() {
        return this.type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setTppAccountId(String tppAccountId) {
        this.tppAccountId = tppAccountId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
