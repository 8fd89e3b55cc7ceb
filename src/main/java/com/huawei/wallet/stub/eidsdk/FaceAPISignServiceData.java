/*
 * Callback for signing that carries a result code with the signed bytes, plus a separate success
 * status.
 */
package com.huawei.wallet.stub.eidsdk;

public interface FaceAPISignServiceData {
    void onSignServiceResult(int resultCode, byte[] data);

    void onSignServiceStatus(boolean success);
}
