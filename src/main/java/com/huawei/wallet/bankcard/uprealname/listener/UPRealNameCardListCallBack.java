/*
 * Callback that receives a list of cards, each paired with its real-name checked flag.
 */
package com.huawei.wallet.bankcard.uprealname.listener;

import com.huawei.wallet.bankcard.uprealname.model.bean.CardRealNameItem;

import java.util.List;

public interface UPRealNameCardListCallBack {

    void onCardList(List<CardRealNameItem> list);
}
