/*
 * Adds to the base view interface the callbacks for main-data failures and service stops that the
 * home screen receives.
 */
package com.huawei.wallet.business.paychange.function.account.detail.ui;

import com.huawei.wallet.business.paychange.base.view.BaseActivityViewInterface;

public interface PayChangeHomeViewInterface extends BaseActivityViewInterface {
    void onMainDataFailed(int i);

    void onServiceStopped(boolean z, String str);
}
