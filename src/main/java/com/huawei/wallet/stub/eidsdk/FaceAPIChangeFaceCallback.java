/*
 * Callback that carries the result code of a change-face call.
 */
package com.huawei.wallet.stub.eidsdk;

public interface FaceAPIChangeFaceCallback {
    void onChangeFaceResult(int resultCode);
}
