/*
 * Callback for an identity information request's result code and data string.
 */
package com.huawei.wallet.stub.eidsdk;

public interface FaceAPIIdentityInformationCallback {
    void onIdentityInformationResult(int resultCode, String data);
}
