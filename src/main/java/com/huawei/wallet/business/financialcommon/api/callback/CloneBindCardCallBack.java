/*
 * Callback reporting a clone-and-bind outcome as an integer code plus a message.
 */
package com.huawei.wallet.business.financialcommon.api.callback;

public interface CloneBindCardCallBack {
    void onCloneBindResult(int resultCode, String message);
}
