package com.huawei.wallet.business.privatra.impl.preseneter.inter;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;

/**
 * Presenter contract for the card detail screen. showCardDetail receives the card to render.
 */
public interface IPrivaTraCardDetailPresenter {
    // The detail screen loads, refreshes and shows its cards itself (unlockSdkAndLoad), so these
    // steps have nothing to do in the presenter.
    default void loadCardDetail() {
    }

    default void refreshCardState() {
    }

    default void showCardDetail(PrivaTraCardInfo privaTraCardInfo) {
    }

    void addDesktopShortcut();
    void openTradeRecords();
    void deleteCard(PrivaTraCardInfo cardInfo);
}
