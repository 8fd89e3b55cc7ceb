package com.huawei.wallet.usercenter.walletcard.cardholderview.privatra;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * Receives the loaded blue code cards; loadPrivaTraCards calls it on the UI thread.
 */
public interface PrivaTraQueryCallback {
    void onPrivaTraCardsLoaded(List<CardViewBean> vewBeanList);
}
