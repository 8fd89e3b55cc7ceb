/*
 * Presenter for the instalment management view with no behaviour of its own: onAttached does
 * nothing and only a log tag is declared.
 */
package com.huawei.wallet.business.huaweicard.function.repay.mvp.presenter;

import com.huawei.wallet.business.huaweicard.function.repay.mvp.view.InstalmentManageView;
import com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter;

public class InstalmentManagePresenter extends BasePresenter<InstalmentManageView> {
    public static final String TAG = "InstalmentManagePresenter";

    @Override // com.huawei.wallet.business.huaweicard.mvp.base.BasePresenter
    public void onAttached() {
    }
}
