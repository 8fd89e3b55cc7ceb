/*
 * Callback contract for sending an SMS, with JSON results for success and error plus a separate
 * onFinish call.
 */
package com.huawei.dcep.function.account.cancel.view.inter;

import org.json.JSONObject;

public interface DcepSendSmsWalletInter {

    void netWorkUnConnected();

    void onFinish();

    void onSuccess(JSONObject walletInfo);

    void onError(JSONObject jsonObject);
}
