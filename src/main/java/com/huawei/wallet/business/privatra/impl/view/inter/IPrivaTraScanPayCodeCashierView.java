/*
 * View contract for the cashier screen in the scan-to-pay flow. It covers progress and loading,
 * cashier details for a card, display of a QR token response, errors, tips, results and payment
 * failure, the account-suspended and add-account prompts, and closing.
 */
package com.huawei.wallet.business.privatra.impl.view.inter;

import at.privatra.sdk.token.hms.BCTokenQRCodeResponse;

import com.huawei.wallet.business.privatra.impl.model.bean.PrivaTraCardInfo;

public interface IPrivaTraScanPayCodeCashierView {
    void showProgress11();

    void showCashier(String str, String str2, PrivaTraCardInfo privaTraCardInfo);

    void showQrCode(BCTokenQRCodeResponse bCTokenQRCodeResponse);

    void hideLoading();

    void dismissDialog();

    void showError(String str);

    void showTip(String str);

    void showResult(String str, String str2, boolean z);

    void finishActivity();

    void showPaymentFailed(String str);

    void showAccountSuspendedDialog();
    void showAddAccountTip();
}
