package com.huawei.oto.ui.mossel;

import com.huawei.oto.R;
import com.huawei.oto.common.log.HwLog;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.model.account.AccountInfo;

/** Once signed in for paying the cart, keeps the token and checks the chosen products' stock. */
class PayLoginCallback implements AccountLoginCallback {
    private final ShoppingCartActivity activity;

    PayLoginCallback(ShoppingCartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess(AccountInfo accountInfo) {
        activity.accessToken = accountInfo == null ? null : accountInfo.getAccessToken();
        activity.showProcessing(activity.getString(R.string.oto_processing));
        activity.checkSelectedProductsStock();
    }

    @Override
    public void onLoginError(int errorCode) {
        HwLog.w("HwOTO", "cart pay login failed: " + errorCode, false);
    }
}
