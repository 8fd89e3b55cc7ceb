package com.huawei.wallet.business.financialoversea.zapper.presenter.inter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

/**
 * zapper card detail presenter
 *
 *
 */
public interface IZapperCardDetailPresenter {
    /**
     * show card details
     *
     * @param card the card info
     */
    void showCardDetail(BaseCardInfo card);

    /**
     * delete the card
     *
     * @param card the card to delete
     */
    void deleteCard(BaseCardInfo card);

    /**
     * update card info
     *
     * @param card the card
     */
    void updateCardInfo(BaseCardInfo card, String cardTitle, String cardDesc);

    /**
     * open the help page
     */
    void goToHelp();
}
