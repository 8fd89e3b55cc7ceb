/*
 * View callbacks for updating account information: one signals that the update began, the other
 * receives the resulting PayChangeResponse.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface AccountInfoUpadteViewInterface extends MultiBaseViewInterface {
    void onAccountInfoUpdated(PayChangeResponse payChangeResponse);

    void onUpdateStarted();
}
