/*
 * Contract that a card-adding view implements so callers can push messages, card details, error
 * tips and an added-card notice to it.
 */
package com.huawei.wallet.business.huaweicard.function.card.ui;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public interface HuaweicardAddCardViewInterface {
    void showMessage(String message);

    void showCardInfo(BaseCardInfo cardInfo);

    void updateCardInfo(BaseCardInfo cardInfo);

    void showErrorTip(String errorMessage);

    void onCardAdded();
}
