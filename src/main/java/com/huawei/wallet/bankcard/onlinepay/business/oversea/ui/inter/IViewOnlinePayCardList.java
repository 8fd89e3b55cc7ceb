/*
 * View contract for the card list: it shows cards and notices, and receives card selection and
 * activation requests, the latter sent from OnlinePayCardItemViewHolder.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.ui.inter;

import com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean.OnlinePayCardItem;

import java.util.List;

public interface IViewOnlinePayCardList {
    void onActiveCard(OnlinePayCardItem onlinePayCardItem);

    void onCardSelected(OnlinePayCardItem onlinePayCardItem);

    void showCardList(List<OnlinePayCardItem> list);

    void showCardNotice(List<String> list, List<String> otherList);
}
