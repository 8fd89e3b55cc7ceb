/*
 * Receives service card statistics: an index for the card count and the list of reported cards.
 */
package com.huawei.wallet.util;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

import java.util.List;

public interface ServiceCardStatisticCallBack {
    void onCardCountReported(int index);

    void onServiceCardsReported(List<BaseServiceCardBean> cards);
}
