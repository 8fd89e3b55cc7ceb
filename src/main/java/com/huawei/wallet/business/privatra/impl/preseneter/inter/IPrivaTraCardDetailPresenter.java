package com.huawei.wallet.business.privatra.impl.preseneter.inter;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;

/**
 * Presenter contract for the card detail screen. showCardDetail receives the card to render.
 */
public interface IPrivaTraCardDetailPresenter {
    void loadCardDetail();

    void refreshCardState();

    void showCardDetail(PrivaTraCardInfo privaTraCardInfo);

    void addDesktopShortcut();
    void openTradeRecords();
    void deleteCard(PrivaTraCardInfo cardInfo);
}
