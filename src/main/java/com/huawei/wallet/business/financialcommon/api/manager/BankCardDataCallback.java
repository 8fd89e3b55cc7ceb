/*
 * Callback through which a card manager hands back the list of card view beans it has loaded.
 */
package com.huawei.wallet.business.financialcommon.api.manager;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

public interface BankCardDataCallback {

    /**
     * callback for FinancialCardManagerApi
     */
    void onCardListLoaded(List<CardViewBean> list);
}
