/*
 * Requests the red package for the view's bank through the shared RedPackageServiceModel and shows
 * the outcome. queryRedPackage passes the view's bank id with a callback. onQueryResult ignores
 * the result once the presenter is detached; otherwise it calls showRedPackage on return code 0
 * and showRedPackageError on any other code.
 */
package com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.impl;

import com.huawei.wallet.business.paychange.function.deposits.reponse.CoinRedPackageQueryResponse;
import com.huawei.wallet.business.paychange.function.deposits.rule.daily.presenter.RedPackage;
import com.huawei.wallet.business.paychange.function.deposits.service.RedPackageServiceModel;
import com.huawei.wallet.business.paychange.mvp.base.BasePresenter;

public class RedPackageQueryPresenter extends BasePresenter<RedPackage.RedpackageView> {
    public void queryRedPackage() {
        // With no view there is no bank id to send, so no request is made.
        if (getView() == null) {
            return;
        }

        RedPackageServiceModel.getInstance().queryRedPackage(getView().getBankId6(), getContext(), response -> onQueryResult(response));
    }

    public final void onQueryResult(CoinRedPackageQueryResponse result) {
        if (isDetached()) {
            return;
        }

        if (result.getReturnCode() == 0) {
            getView().showRedPackage(result);
        } else {
            getView().showRedPackageError();
        }
    }

    @Override
    public void onDetach() {
    }
}
