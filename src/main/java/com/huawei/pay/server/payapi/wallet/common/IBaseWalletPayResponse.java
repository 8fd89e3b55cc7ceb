/*
 * Turns a server reply into a typed result T, from a BaseWalletPayResponse or a string, each with
 * an optional key and IV.
 */
package com.huawei.pay.server.payapi.wallet.common;

public interface IBaseWalletPayResponse<T> {
    T parseWalletResponse(BaseWalletPayResponse baseWalletPayResponse);

    T parseIapResponse(String responseData);

    T parseWalletResponse(String authKey, String authIv, BaseWalletPayResponse baseWalletPayResponse);

    T parseIapResponse(String encData, String authKey, String authIv);
}
