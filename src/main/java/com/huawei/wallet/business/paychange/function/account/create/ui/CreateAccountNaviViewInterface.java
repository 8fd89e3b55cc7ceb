/*
 * Callback through which main-data results reach the view, which decides whether to show a
 * stop-service notice.
 */
package com.huawei.wallet.business.paychange.function.account.create.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface CreateAccountNaviViewInterface extends BaseActivityViewInterface {
    void onMainDataSuccess(boolean needProcess, String title);
}
