/*
 * Face-liveness callback where only onFaceToken must be implemented. By default onCode ends in
 * onDismiss, and onResult passes its two strings to onError, which does nothing.
 */
package com.huawei.wallet.bankcard.server;

import com.huawei.wallet.bankcard.server.response.AuthFaceResponse;

public interface IFaceLiveCallBack {
    void onFaceToken(String str);

    default void onCode(int i) {
        onDismiss();
    }

    default void onError(String str, String str2) {
    }

    default void onDismiss() {
    }

    default void onResult(String str, String str2, AuthFaceResponse authFaceResponse, int i) {
        onError(str, str2);
    }
}
