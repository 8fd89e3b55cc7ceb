/*
 * Delivers the filtered one-click support-bank list after a union parameter refresh. On completion
 * or on error it posts, through UIUtil.runOnUIThread, the support banks UnionCommonParaManager
 * currently holds, filtered by mode, so callback receives the held list even when the refresh
 * fails. mode and callback are package-private fields that must be set before the manager calls
 * back.
 */
package com.huawei.petalpay.userapp.function.bindcard;

import com.huawei.petalpay.userapi.api.callback.Caller;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapp.function.unionpay.callback.CommonUnionCallback;
import com.huawei.petalpay.userapp.function.unionpay.manager.UnionCommonParaManager;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;

class OneClickBankListCallback implements CommonUnionCallback {
    int mode;

    Caller.One callback;

    @Override
    public void onComplete() {
        LogPetalPay.info("BindCardCommonModel", "queryOneClickBankList, onSuccess", false);
        UIUtil.runOnUIThread(() -> sendBanksOnSuccess(callback, mode));
    }

    private static void sendBanksOnSuccess(Caller.One callback, int mode) {
        callback.onCall(
            BindCardHelper.filterUnionBanks(UnionCommonParaManager.getInstance().getSupportBanks(), mode));
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        LogPetalPay.info("BindCardCommonModel", "queryOneClickBankList, onFailed", false);
        UIUtil.runOnUIThread(() -> sendBanksOnError(callback, mode));
    }

    private static void sendBanksOnError(Caller.One callback, int mode) {
        callback.onCall(
            BindCardHelper.filterUnionBanks(UnionCommonParaManager.getInstance().getSupportBanks(), mode));
    }
}
