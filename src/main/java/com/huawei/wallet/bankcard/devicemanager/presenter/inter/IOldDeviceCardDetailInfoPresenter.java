/*
 * Presenter side of an old-device card detail screen: attach and detach a view, query a card's
 * issuer, and start or download a bank app for a card.
 */
package com.huawei.wallet.bankcard.devicemanager.presenter.inter;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.wallet.bankcard.devicemanager.view.inter.IOldDeviceCardDetailInfoView;
import com.huawei.wallet.base.crossdevice.entity.NFCCardsInfoEntity;

public interface IOldDeviceCardDetailInfoPresenter {
    void attachView(IOldDeviceCardDetailInfoView oldDeviceCardDetailInfoView);

    void detachView();

    void queryIssuerInfo(NFCCardsInfoEntity nfcCardsInfoEntity);

    void startOrOpenDownloadBankApp(AppInfo appInfo, NFCCardsInfoEntity nfcCardsInfoEntity);
}
