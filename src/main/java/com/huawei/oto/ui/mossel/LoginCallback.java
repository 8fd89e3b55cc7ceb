package com.huawei.oto.ui.mossel;

import com.huawei.oto.R;
import com.huawei.oto.common.log.HwLog;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/** Once signed in, the product is put into the cart. */
class LoginCallback implements AccountLoginCallback {
    private final ProductDetailActivity activity;

    LoginCallback(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        ProductDetailActivity.showProcessing(activity, activity.getString(R.string.oto_processing));
        activity.buy();
    }

    @Override
    public void onLoginError(int errorCode) {
        HwLog.w("HwOTO", "product login failed: " + errorCode, false);
    }
}
