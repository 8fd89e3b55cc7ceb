/*
 * Two ways to hear a wallet request's outcome: Callback gets the result as a string, while the
 * outer interface gets start, parsed success and error calls.
 */
package com.huawei.dcep.base.aidl;

import com.huawei.dcep.function.trade.recharge.RechangeException;

import org.json.JSONObject;

/**
 * IDcepWalletService -> 回调
 */
public interface IDcepWalletService {

    interface Callback {
        void onResult(String s) throws RechangeException;
    }

    /** START */
    void onStart();

    /** SUCCESS */
    void onSuccess(JSONObject jsonObject);

    /** ERROR */
    void onError(String errorCode, String errorMsg, JSONObject jsonObject);

}
