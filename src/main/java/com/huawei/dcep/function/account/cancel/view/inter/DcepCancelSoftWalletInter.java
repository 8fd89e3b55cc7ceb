/*
 * Callback contract for a soft-wallet cancel request, with JSON results and a separate onFinish
 * call.
 */
package com.huawei.dcep.function.account.cancel.view.inter;

import org.json.JSONObject;

public interface DcepCancelSoftWalletInter {
    void netWorkUnConnected();

    void onFinish();

    void onSuccess(JSONObject walletInfo);

    void onError(JSONObject jsonObject);
}
