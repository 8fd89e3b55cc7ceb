/*
 * Callback that receives a certificate request's result code and data string.
 */
package com.huawei.wallet.stub.eidsdk;

public interface FaceAPICertificateRequestCallback {
    void onCertificateResult(int resultCode, String data);
}
