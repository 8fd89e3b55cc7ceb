/*
 * Relays the outcome of parent authorization to the checkout presenter. Both failure callbacks
 * show an error dialog on the presenter's view. A cancel starts payment with result code "30000".
 * Success prepares login, network, risk and payment-status state, then continues checkout through
 * startProcess.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.base.CheckoutClient;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;

public final class AuthorizeCallback implements ParentAuthorizeManager.AuthorizeCallback {

    public final CheckoutPresenter presenterState;

    public AuthorizeCallback(CheckoutPresenter presenterState) {
        this.presenterState = presenterState;
    }

    @Override
    public final void onGetUserFail(ErrorMessage errorMessage) {
        presenterState.baseView.showErrorMsgDialog(errorMessage.getErrorCode(),
                errorMessage.obtainDisplayMsg());
    }

    @Override
    public final void onAuthorizeFail(String errorCode, String errorMsg) {
        presenterState.baseView.showErrorMsgDialog(errorCode, errorMsg);
    }

    @Override
    public final void onAuthorizeCancel() {
        // The cancel goes to startPayment with the currently selected payment and the launch
        // scene, so the view handles it as a payment outcome rather than as an error dialog.
        presenterState.baseView.startPayment("30000",
                "parentAuthorize cancel", presenterState.selectPayment, "scene_petal_checkout_launch");
    }

    @Override
    public final void onAuthorizeSuccess() {
        // The guide-login flag for this cache key, network setup, the risk token and root
        // detection requests, and the status query are all started before startProcess runs.
        InnerParamsUtil.setNeedGuidePetalLogin(presenterState.cacheKey, true);
        PetalPayLogger.logWithTag("InnerInvokePresenter", "start processAfterAuthorize", false);
        presenterState.getActivity();
        CheckoutClient.initNetworkKt();
        RiskTokenUtil.fetchRiskToken(presenterState.getActivity());
        RiskTokenUtil.fetchRootDetectInfo(presenterState.getActivity());
        HuaweiPayManager.queryHuaweiPayStatus(presenterState.getActivity().getApplicationContext());
        presenterState.startProcess();
    }

}
