/*
 * Contract for a card detail screen's actions: setting a card's alias and description, deleting
 * it, and opening help.
 */
package com.huawei.wallet.bankcard.zapper.presenter.inter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

public interface IZapperCardDetailPresenter {
    void modifyCardInfo(BaseCardInfo baseCardInfo, String cardAlias, String cardDesc);

    void deleteCard(BaseCardInfo baseCardInfo);

    void gotoHelpPage();
}
