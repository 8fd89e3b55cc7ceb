/*
 * Callbacks a view implements to show a card's details, an already-added card, an error message or
 * loading.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public interface PayChangeAddCardViewInterface {
    void showAddedCardInfo(BaseCardInfo baseCardInfo);

    void showCardInfo(BaseCardInfo baseCardInfo);

    void showError(String str);

    void showLoading();
}
