/*
 * Auth-selection screen contract, also an ICardActive.Observer: it shows the auth state, the code,
 * errors, progress and an install dialog.
 */
package com.huawei.wallet.business.bancomat.view.inter;

import com.huawei.wallet.business.bancomat.manager.inter.ICardActive;

public interface IAuthSelectView extends ICardActive.Observer {
    void setAuthState(int status, boolean selected);

    void showAuthCode(String code);

    void showAuthError(String err);

    void showProgress();

    void hideProgress();

    void showInstallDialog(int error, boolean show);
}
