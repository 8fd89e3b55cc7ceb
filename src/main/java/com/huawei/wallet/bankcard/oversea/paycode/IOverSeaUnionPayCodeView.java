/*
 * Screen callbacks a presenter drives: progress, the card list, a card's QR and bar codes, and two
 * open-failure states.
 */
package com.huawei.wallet.bankcard.oversea.paycode;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

public interface IOverSeaUnionPayCodeView {
    void showProgress();

    void hideProgress();

    void showCardList(List<BaseCardInfo> cardInfoList);

    void showPayCode(BaseCardInfo cardInfo, String qrCode, String barCode);

    void showCardOpenFailed(BaseCardInfo cardInfo);

    void showOpenFailedView();
}
