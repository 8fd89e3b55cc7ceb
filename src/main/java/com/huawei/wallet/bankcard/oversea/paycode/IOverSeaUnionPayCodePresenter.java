/*
 * Contract for the overseas payment-code presenter: attach a view, query open and card status,
 * open payment, load or select cards, then detach.
 */
package com.huawei.wallet.bankcard.oversea.paycode;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public interface IOverSeaUnionPayCodePresenter {
    void attachView(IOverSeaUnionPayCodeView view);

    void queryOpenStatus(String passId);

    void queryCardStatus(String cardId);

    void openUnionPay(String passId, String cardId);

    void loadCards();

    void selectCard(BaseCardInfo cardInfo);

    void detachView();
}
