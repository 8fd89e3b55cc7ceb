package com.huawei.wallet.nfc.bankcard.paymentcode.emv.mainswept.view;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

/**
 * View side of the card-choosing pay screen: loading state, the card list, and the selected and
 * default cards.
 */
public interface PayViewInterface {
    /**
     * show loading view
     */
    void showLoading();

    /**
     * hide loading view
     */
    void hideLoading();

    /**
     * show card list
     *
     * @param cardList card list
     */
    void showCardList(List<BaseCardInfo> cardList);

    /**
     * show selected card info
     *
     * @param cardInfo card info
     */
    void showSelectedCard(BaseCardInfo cardInfo);

    /**
     * show default card info
     *
     * @param cardInfo card info
     */
    void showDefaultCard(BaseCardInfo cardInfo);
}
