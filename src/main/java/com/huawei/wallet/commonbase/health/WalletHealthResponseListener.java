/*
 * Receives a response's type, result code and payload object.
 */
package com.huawei.wallet.commonbase.health;

public interface WalletHealthResponseListener
{
    void onResponse(final int type, final int code, final Object data);
}
