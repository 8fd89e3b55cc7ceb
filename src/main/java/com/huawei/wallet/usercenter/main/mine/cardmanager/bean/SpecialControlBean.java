/*
 * Holds a card name, an issuer id and a CardSupportBean, with no logic of its own. The fields are
 * package-private, so code outside this package reaches them only through the getters and setters.
 */
package com.huawei.wallet.usercenter.main.mine.cardmanager.bean;

import com.huawei.wallet.base.crossdevice.entity.CardSupportBean;

/**
 * 特殊控制的数据结构
 */
public class SpecialControlBean {
    String cardName;
    String issuerId;
    CardSupportBean support;

    public String getCardName() {
        return cardName;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public CardSupportBean getSupport() {
        return support;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setSupport(CardSupportBean support) {
        this.support = support;
    }
}
