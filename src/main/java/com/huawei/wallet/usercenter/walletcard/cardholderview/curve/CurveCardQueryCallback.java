/*
 * Receives the Curve card view beans that a query has produced.
 */
package com.huawei.wallet.usercenter.walletcard.cardholderview.curve;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface CurveCardQueryCallback {
    void onCurveCardsLoaded(List<CardViewBean> vewBeanList);
}
