/*
 * View contract for account management. It combines IAuthVerifyBaseView with query and load
 * callbacks, an error-message hook and two bank id getters, one overriding the inherited
 * getBankId6.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.view.IAuthVerifyBaseView;

public interface PayChangeManageViewInterface extends IAuthVerifyBaseView {
    void onLoadFinished();

    void onQueryResult(boolean result, PayChangeResponse response);

    void showErrorMessage(String message);

    @Override
    String getBankId6();

    String getBankId();
}
