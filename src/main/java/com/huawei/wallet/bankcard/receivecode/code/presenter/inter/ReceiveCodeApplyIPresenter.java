package com.huawei.wallet.bankcard.receivecode.code.presenter.inter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

/**
 *IPresenter
 *
 */
public interface ReceiveCodeApplyIPresenter {
    /**
     * selectDefaultCard.
     *
     * @param bankcards List<BaseCardInfo>
     * @return BaseCardInfo
     */
    BaseCardInfo selectDefaultCard(List<BaseCardInfo> bankcards);

    /**
     * applyReceiveCode.
     *
     * @param selectedCard BaseCardInfo
     * @param amount
     * @param remark
     */
    void applyReceiveCode(BaseCardInfo selectedCard, String amount, String remark);

    /**
     * onCardChanged.
     *
     * @param selectedCard BaseCardInfo
     */
    void onCardChanged(BaseCardInfo selectedCard);

    /**
     * refreshCards.
     *
     */
    void refreshCards();
}
