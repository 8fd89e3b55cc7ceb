/*
 * Callbacks from the agreement dialog's agree and disagree buttons, plus the inherited row-click
 * callback.
 */
package com.huawei.wallet.bankcard.convergence.utils;

import com.huawei.wallet.business.financialcommon.api.license.LicenseDialogListener;

public interface AgreementLicenseDialogListener extends LicenseDialogListener {
    void onAgreeClick();

    void onCancelClick();
}
