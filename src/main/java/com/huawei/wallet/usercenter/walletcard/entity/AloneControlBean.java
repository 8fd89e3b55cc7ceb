/*
 * Carries a title, a name and a card-support bean for one entry. The fields are public, so the
 * getters, the setters and direct field access all read and write the same values.
 */
package com.huawei.wallet.usercenter.walletcard.entity;

import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;

public class AloneControlBean {

    public String title;

    public String name;

    public CardSupportBean cardSupport;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public CardSupportBean getCardSupport() {
        return cardSupport;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCardSupport(CardSupportBean cardSupport) {
        this.cardSupport = cardSupport;
    }

}
