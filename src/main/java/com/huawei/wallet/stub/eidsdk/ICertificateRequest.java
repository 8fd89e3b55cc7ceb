package com.huawei.wallet.stub.eidsdk;

/**
 * Certificate fields, each a Base64 string, from the eID card.
 */
public interface ICertificateRequest {
    String getCertificate();

    String getPublicKey();

    String getSerialNumber();

    String getSignature();
}
