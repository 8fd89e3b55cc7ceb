package com.huawei.petalpayomni;

import com.huawei.petalpayomni.checkout.request.base.BaseResp;
import com.huawei.petalpayomni.checkout.request.callback.CallbackManager;

/**
 * Answer to the order cancel sent when the user leaves the checkout; the page has already
 * exited, so the outcome is only logged.
 */
public final class CancelOrderCallback implements CallbackManager.ServerDataCallback<BaseResp> {
    private static final String TAG = "CancelOrderCallback";

    private final OmPayPresenter presenter;

    public CancelOrderCallback(OmPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(BaseResp resp) {
        Logger2.log(TAG, "cancel order success, sysTransOrderNo is " + presenter.sysTransOrderNo, true);
    }

    @Override
    public void onFailed(BaseResp baseResp) {
        AnalyticsHelper.log(TAG, "cancel order failed, resultCode is " + baseResp.getResultCode(), false);
    }
}
