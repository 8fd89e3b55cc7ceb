/*
 * Declares the screen operations a ride-code presenter drives. They toggle the balance, QR code,
 * supplement, loading, failure and network-error states, and show card, trip, consume-record and
 * tip data. The visibility queries let a presenter check the current state before acting.
 * showCardListView receives the presenter itself, so the list can call back into it.
 */
package com.huawei.wallet.nfc.bankcard.ridecode.ui;

import android.graphics.Bitmap;

import com.huawei.nfc.carrera.logic.dbmanager.RideCodeInfoItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeConsumeRecordItem;
import com.huawei.nfc.carrera.server.card.model.RideCodeTripInfo;
import com.huawei.wallet.nfc.bankcard.ridecode.presenter.RideCodePresenter;

import java.util.List;

/**
 * ride code view
 */
public interface IRideCodeView {
    void hideBalance();

    void hideQRCode();

    void hideSupplement();

    boolean isFailedViewVisible();

    boolean isLoadingVisible();

    boolean isQRCodeVisible();

    void showBalance(String balance);

    void showCardInfo(RideCodeInfoItem rideCodeInfoItem);

    void showCardListView(RideCodePresenter presenter, List<RideCodeInfoItem> list, RideCodeInfoItem rideCodeInfoItem);

    void showCardNumberAndDate(String cardNumber, String date);

    void showChooseView();

    void showConsumeRecord(RideCodeInfoItem currentItem, RideCodeInfoItem rideCodeInfoItem, RideCodeConsumeRecordItem rideCodeConsumeRecordItem);

    void showContent();

    void showErrorMessage(String message);

    void showFailedView();

    void showLoading();

    void showNetErrorView();

    void showOperateButton();

    void showQrBitmap(Bitmap bitmap);

    void showRefresh();

    void showSupplement();

    void showTipText(String tipText);

    void showTripInfo(RideCodeTripInfo rideCodeTripInfo);
}
