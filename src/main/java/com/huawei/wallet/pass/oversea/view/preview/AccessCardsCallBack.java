package com.huawei.wallet.pass.oversea.view.preview;

import com.huawei.wallet.customview.cardpackage.CardViewBean;

import java.util.List;

/**
 * Receives the loaded access cards as beans ready for display.
 */
public interface AccessCardsCallBack {
    /**
     * callback when loaded access card
     *
     * @param cardViewBeans cards
     */
    void onCardsLoaded(List<CardViewBean> cardViewBeans);
}
