/*
 * View callbacks that receive an auth status object or a boolean check result.
 */
package com.huawei.wallet.bankcard.uprealname.ui.inter;

import com.huawei.wallet.bankcard.uprealname.model.bean.UPAccountAuthStatus;

public interface IViewUPRealNameCheck {
    void showAuthStatus(UPAccountAuthStatus uPAccountAuthStatus);

    void showCheckResult(boolean result);
}
