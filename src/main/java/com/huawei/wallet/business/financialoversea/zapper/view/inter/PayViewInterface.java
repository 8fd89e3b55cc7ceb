/*
 * View callbacks for paying with a card: the payment start, the list of cards, the selected card
 * and one card's detail.
 */
package com.huawei.wallet.business.financialoversea.zapper.view.inter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;

import java.util.List;

public interface PayViewInterface {
    void onPayStart();

    void showCardDetail(BaseCardInfo baseCardInfo);

    void showCardList(List<BaseCardInfo> list);

    void showSelectedCard(BaseCardInfo baseCardInfo);
}
