/*
 * Refreshes the union-pay parameters and then shows a bank's agreement on the bind view, or shows
 * the bind page when the refresh reports an error. Each callback fetches the view when it runs and
 * stops if there is none. init does no setup.
 */
package com.huawei.petalpay.userapp.function.cardmanager.view.presenter;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.cardmanager.view.view.PetalPayBindBaseView;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.base.mvp.BasePresenter;

/**
 * implements of bind base Presenter
 */
public class PetalPayBindBasePresenterImpl extends BasePresenter<PetalPayBindBaseView> {
    private static final String TAG = "PetalPayBindBasePresenterImpl";

    @Override
    public void init() {
    }

    /**
     * refresh the union pay params, then show the agreement of the bank
     *
     * @param bankCode bank code
     */
    public void loadUnionPayParamInfo(final String bankCode) {
        // Both callbacks call getView when they run rather than capturing it now, so they see
        // whatever view is attached at that time. onComplete looks up the agreement for bankCode
        // in the refreshed manager, while onError logs only the error code.
        UnionCommonParaManager.getInstance().refreshUnionParams(getContext(),
            new CommonUnionCallback() {
                @Override
                public void onComplete() {
                    LogPetalPay.info(TAG, "loadUnionPayParamInfo onSuccess.", false);
                    PetalPayBindBaseView bindBaseView = getView();
                    if (bindBaseView == null) {
                        LogPetalPay.error(TAG, "bindBaseView is null", false);
                        return;
                    }
                    bindBaseView.showUnionAgreement(UnionCommonParaManager.getInstance()
                        .findBankAgreement(bankCode));
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    LogPetalPay.info(TAG, "loadUnionPayParamInfo onFailed."
                        + "errorCode:" + errorCode, false);
                    PetalPayBindBaseView bindBaseView = getView();
                    if (bindBaseView == null) {
                        LogPetalPay.error(TAG, "bindBaseView is null", false);
                        return;
                    }
                    bindBaseView.showBindPage();
                }
            });
    }
}
