/*
 * Callback contract for the hard-wallet cancel request, implemented by DcepCancelProgressActivity
 * to choose the next screen.
 */
package com.huawei.dcep.function.account.cancel.view.inter;

import org.json.JSONObject;

public interface DcepCancelHardWalletInter {
    void onStart();

    void netWorkUnConnected();

    void onSuccess(JSONObject walletInfo);

    void onError(JSONObject jsonObject);
}
