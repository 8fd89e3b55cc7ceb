/*
 * Pay check result: a failure code, or a success object plus a code.
 */
package com.huawei.pay.logic.bi.walletkit.whitelist;

public interface IWalletKitCheckPayCallback {
    void onFail(int i);

    void onSuccess(Object obj, int i);
}
