/*
 * Contract between a payment-code view and its presenter: attach the view, load data for a source
 * and card, request a card's QR code, and follow start and stop.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.presenter;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.wallet.nfc.bankcard.paymentcode.ui.IUnionPayCodeView;

public interface IUnionPayCodePresenter {

    void attachView(IUnionPayCodeView view);

    void applyQrCode(BaseCardInfo baseCardInfo);

    void loadData(String source, String cardId);

    void onStart();

    void onStop();
}
