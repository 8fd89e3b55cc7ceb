/*
 * Receives the result code of a face check.
 */
package com.huawei.wallet.stub.eidsdk;

public interface FaceAPICheckFaceCallback {
    void notifyCheckResult(int resultCode);
}
