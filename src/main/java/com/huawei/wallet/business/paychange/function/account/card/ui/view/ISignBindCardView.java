package com.huawei.wallet.business.paychange.function.account.card.ui.view;

import android.os.Bundle;

import com.huawei.wallet.business.paychange.base.view.IAuthVerifyBaseView;

/**
 * A screen that signs a bound card: shows the OTP dialog, an error, and the sign result.
 */
public interface ISignBindCardView extends IAuthVerifyBaseView {
    void showOtpDialog(Bundle bundle);

    /**
     * The OTP data that AuthVerifyPresenter hands over opens the signing OTP dialog.
     */
    @Override
    default void handleAuthData(Bundle bundle) {
        showOtpDialog(bundle);
    }

    void showErrorDialog(String errorMsg);

    void onSignResult(int returnCode, String errorCode, String errorMsg);
}
