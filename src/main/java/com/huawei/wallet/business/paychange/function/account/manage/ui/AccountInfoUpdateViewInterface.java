/*
 * Callbacks a view receives once an account information update ends, either failed with the server
 * response or succeeded.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface AccountInfoUpdateViewInterface extends MultiBaseViewInterface {
    void onUpdateFailed(PayChangeResponse payChangeResponse);

    void onUpdateSucceeded();
}
