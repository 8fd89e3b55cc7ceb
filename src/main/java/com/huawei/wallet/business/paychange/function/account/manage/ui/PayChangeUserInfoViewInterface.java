/*
 * View callbacks for user info: one receives the raw PayChangeResponse of the query, and the other
 * displays an AccountInfo model.
 */
package com.huawei.wallet.business.paychange.function.account.manage.ui;

import com.huawei.wallet.business.paychange.base.module.AccountInfo;
import com.huawei.wallet.business.paychange.base.response.PayChangeResponse;
import com.huawei.wallet.business.paychange.base.view.MultiBaseViewInterface;

public interface PayChangeUserInfoViewInterface extends MultiBaseViewInterface {
    void onUserInfoResult(PayChangeResponse response);

    void showAccountInfo(AccountInfo accountInfo);
}
