/*
 * Event naming a card id to start using, with needAuth and needSign flags that default to false.
 * Each setter returns this, so a whole event can be built in one chained expression.
 */
package com.huawei.wallet.business.paychange.function.convergence.event;

public class StartUseCardEvent {
    public String cardId;

    public boolean needAuth;

    public boolean needSign;

    public String getCardId() {
        return this.cardId;
    }

    public boolean getNeedAuth() {
        return this.needAuth;
    }

    public boolean getNeedSign() {
        return this.needSign;
    }

    public StartUseCardEvent setCardId(String str) {
        this.cardId = str;
        return this;
    }

    public StartUseCardEvent setNeedAuth(boolean z) {
        this.needAuth = z;
        return this;
    }

    public StartUseCardEvent setNeedSign(boolean z) {
        this.needSign = z;
        return this;
    }
}
