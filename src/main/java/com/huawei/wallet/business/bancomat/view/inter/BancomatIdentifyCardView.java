/*
 * Card identification screen contract: the view supplies the entered card number and expiry date,
 * and is told to show input, progress, loading, errors and dialogs, and to move on.
 */
package com.huawei.wallet.business.bancomat.view.inter;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface BancomatIdentifyCardView {
    String getCardNumber();

    String getExpiryDate();

    void showCardInput();

    void showProgress();

    void showNoCardDialog();

    void showLoading();

    void hideProgress();

    void showError(ErrorInfo info);

    void onIdentifySuccess();

    void dismissDialog();

    void goToNext();

    void setCardType(int type);

    void dismissProgress();
}
