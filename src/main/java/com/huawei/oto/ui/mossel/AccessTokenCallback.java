package com.huawei.oto.ui.mossel;

import com.huawei.oto.R;
import com.huawei.oto.ui.widget.ToastUtils;
import com.huawei.wallet.logic.account.AccountGetATCallback;

/** With a fresh access token the order's payment starts; without one the pay button frees up. */
class AccessTokenCallback implements AccountGetATCallback {
    private final OrderConfirmActivity activity;

    AccessTokenCallback(OrderConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetATSuccess(String accessToken) {
        activity.cancelProgress();
        activity.accessToken = accessToken;
        activity.order.accessToken = accessToken;
        activity.startPay();
    }

    @Override
    public void onGetATError(int errorCode, String desc) {
        activity.cancelProgress();
        OrderConfirmActivity.resetPayInProgress(activity);
        ToastUtils.show(activity, activity.getString(R.string.oto_common_other_network_error));
    }
}
