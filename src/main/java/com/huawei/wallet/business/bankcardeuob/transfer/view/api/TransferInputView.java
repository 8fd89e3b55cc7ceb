/*
 * Declares what a transfer input screen offers to the code driving it: reading the entered account
 * number, amount and reference, reaching the input widgets, activity and launching intent, and
 * controlling the screen. Control covers progress, warnings and errors, account details, the next
 * button's enabled state, resetting or clearing input, password verification with a pay token, and
 * moving to the next page or finishing.
 */
package com.huawei.wallet.business.bankcardeuob.transfer.view.api;

import android.app.Activity;

import com.huawei.pay.ui.widget.ClearEditTextWithLine;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.business.bankcardeuob.transfer.model.bean.TppTransferAccountInfo;

public interface TransferInputView {
    Activity getActivity();

    ClearEditTextWithLine getAccountInput();

    String getAccountNumber();

    String getAmount();

    ClearEditTextWithLine getAmountInput();

    SafeIntent getIntentData();

    String getReference();

    void hideProgress();

    void clearInput();

    void setAccountName(String locale);

    void setAmount(String currencyCode);

    void setHint(String amountStr);

    void verifyPayPassword(String payToken);

    void showAccountInfo(TppTransferAccountInfo info);

    void showError();

    void showNextPage();

    void hideNetUnavailableView();

    void showProgress();

    void showWarning();

    void setNextButtonEnabled(boolean ifEnable);

    void resetForm();

    void finishView();
}
