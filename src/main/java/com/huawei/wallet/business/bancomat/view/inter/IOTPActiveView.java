/*
 * OTP activation screen contract, also an ICardActive.Observer: it toggles resend and shows the
 * hint, the sent OTP id, errors and progress.
 */
package com.huawei.wallet.business.bancomat.view.inter;

import com.huawei.wallet.business.bancomat.manager.inter.ICardActive;

public interface IOTPActiveView extends ICardActive.Observer {
    void setResendEnabled(boolean enable);

    void showOtpHint(String hint);

    void showOtpSent(String otpId);

    void showOtpError(String err);

    void showProgress();

    void hideProgress();
}
