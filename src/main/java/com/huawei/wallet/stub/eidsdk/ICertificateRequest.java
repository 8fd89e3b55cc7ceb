package com.huawei.wallet.stub.eidsdk;

/**
 * Certificate fields, each a Base64 string, from the eID card.
 */
public interface ICertificateRequest {
    String getCertificate();

    String getPublicKey();

    String getSerialNumber();

    String getSignature();

    // The server names the fields: the serial number identifies the certificate, the signature is
    // its fingerprint, and the certificate carries the carrier's public key.
    default String getCertId() {
        return getSerialNumber();
    }

    default String getFinger() {
        return getSignature();
    }

    default String getCarrierPubKey() {
        return getCertificate();
    }

    /**
     * The id carrier handed to the TA: the certificate that carries it.
     */
    default String getIdCarrier() {
        return getCertificate();
    }
}
