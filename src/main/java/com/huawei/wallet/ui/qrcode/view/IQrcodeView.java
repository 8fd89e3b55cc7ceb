/*
 * Defines the callbacks a QR code screen implements so that other code can drive it: progress
 * dialogs, messages and errors, login outcomes, receipt scan handling and updates to the QR code's
 * displayed state.
 */
package com.huawei.wallet.ui.qrcode.view;

import android.content.DialogInterface;

import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.wallet.pass.ticket.receipt.ui.receipt.receiptscan.receiptscanparam.ReceiptScanManager;

public interface IQrcodeView {
    BaseActivity getActivity();

    void cancelProgressDialog(HwProgressDialogInterface hwProgressDialogInterface);

    void dismissProgressDialog(HwProgressDialogInterface hwProgressDialogInterface);

    void handleReceiptScan(ReceiptScanManager receiptScanManager, String content);

    /**
     * The license is not agreed yet: the agreement screen is shown instead of loading.
     */
    void jumpToAgreement();

    /**
     * The default body does nothing, so views without a loading indicator need not override it.
     */
    default void hideLoading() {
    }

    void onLoginSuccess();

    /**
     * The account login failed: the screen closes.
     */
    void onLoginFailed();

    /**
     * The default body does nothing; only views that redraw the code have to override it.
     */
    default void refreshQrcode() {
    }

    void showDialog(String title, String message);

    void showErrorMessage(String message);

    void showNetworkError();

    void showProgressDialog(HwProgressDialogInterface hwProgressDialogInterface, String message, boolean cancelable, DialogInterface.OnCancelListener onCancelListener);

    void showToast(String message);

    void updateQrcodeState(boolean firstState, boolean secondState, String firstText, boolean thirdState, String secondText);
}
