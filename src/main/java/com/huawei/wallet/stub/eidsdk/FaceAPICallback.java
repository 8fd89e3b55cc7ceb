/*
 * Callback that receives an activation outcome and a face result code, message and data.
 */
package com.huawei.wallet.stub.eidsdk;

public interface FaceAPICallback {
    void onActivateResult(boolean success);

    void onFaceResult(int resultCode, String message, String data);
}
