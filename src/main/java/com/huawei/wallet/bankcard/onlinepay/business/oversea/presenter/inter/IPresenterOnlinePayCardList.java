/*
 * Declares what the card-list screen's presenter offers: showing, refreshing and checking the
 * availability of card items against an order, reacting to a selection or to a new card count, and
 * passing on a message to show.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.presenter.inter;

import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;
import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayOrderInfo;

import java.util.List;

public interface IPresenterOnlinePayCardList {
    boolean isCardAvailable(List<OnlinePayCardItem> cardItems, OnlinePayOrderInfo orderInfo);

    void onCardCountChanged(int count);

    void refreshCardList(List<OnlinePayCardItem> cardItems, OnlinePayOrderInfo orderInfo);

    void selectCard(OnlinePayCardItem cardItem);

    void showCardList(List<OnlinePayCardItem> cardItems, OnlinePayOrderInfo orderInfo);

    void showMessage(String message);
}
