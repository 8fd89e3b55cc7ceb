/*
 * Callback through which queryCards hands back the loaded list of card view beans.
 */
package com.huawei.wallet.route;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface AccessCardsCallBack {
    void onCardsLoaded(List<CardViewBean> cardViewBeans);
}
