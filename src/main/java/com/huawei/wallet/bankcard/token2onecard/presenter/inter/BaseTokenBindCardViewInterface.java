/*
 * Callbacks a bind-card screen exposes so a presenter can report errors and show tips.
 */
package com.huawei.wallet.bankcard.token2onecard.presenter.inter;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;

public interface BaseTokenBindCardViewInterface {
    void onBindError(ErrorInfo errorInfo, int i);

    void showBindTip(String tip, String detail);
}
