/*
 * Groups bind-card results on top of the base response: one auto-repay card and two lists,
 * bindCards and coinBindCards, all held by reference.
 */
package com.huawei.wallet.business.huaweicard.function.repay.response;

import com.huawei.wallet.business.huaweicard.base.entity.BindCard;
import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class QueryBindCardListResponse extends HuaweiCardBaseResponse {
    /**
     * These fields are package-private, and bankAutoRepayCard has no setter, so it can be assigned
     * only by direct field access from this package or by reflection; otherwise its getter returns
     * null.
     */
    BindCard bankAutoRepayCard;
    List<BindCard> bindCards;
    List<BindCard> coinBindCards;

    public BindCard getBankAutoRepayCard() {
        return this.bankAutoRepayCard;
    }

    public List<BindCard> getBindCards() {
        return this.bindCards;
    }

    public List<BindCard> getCoinBindCards() {
        return this.coinBindCards;
    }

    public void setBindCards(List<BindCard> bindCards) {
        this.bindCards = bindCards;
    }

    public void setCoinBindCards(List<BindCard> coinBindCards) {
        this.coinBindCards = coinBindCards;
    }
}
