package com.huawei.pay.model;

import com.huawei.pay.server.payapi.model.BankPayEntity;

/**
 * A bound bank card as the checkout screens use it: the card entity plus the bank's id and
 * organisation code, whether a pay protocol is signed, and the SMS code typed for it.
 */
public class BankCard extends BankPayEntity {
    public String bankId;
    public String orgCode;
    public boolean hasProtocol;
    public String smsCode;
    /** The token of the card's last verification; a rejected pay request clears it. */
    public String verifyToken;

    /** A card of the checkout made from a bound card of the wallet info (its identity, bank and type). */
    public static BankCard from(BankPayEntity entity) {
        BankCard card = new BankCard();
        card.setBindId(entity.bindId);
        card.setCardNo(entity.cardNo);
        card.setBankCode(entity.bankCode);
        card.setBankName(entity.bankName);
        card.setCardName(entity.cardName);
        card.setDisplayCardName(entity.displayCardName);
        card.setCardType(entity.cardType);
        card.setCardBin(entity.cardBin);
        card.setCardBrand(entity.cardBrand);
        card.setExtraInfo(entity.extraInfo);
        card.setDefault(entity.isDefault);
        card.setExpired(entity.expired);
        card.bankId = entity.bankCode;
        return card;
    }
}
