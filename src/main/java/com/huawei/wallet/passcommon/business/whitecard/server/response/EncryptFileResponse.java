package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

/**
 * Carries the encryption key, digest and signature as plain strings. This class does no decoding
 * or checking of them.
 */
public class EncryptFileResponse extends ServerAccessBaseResponse {
    public String encryptionKey;
    public String fileDigest;
    public String signature;

    public String getEncryptionKey() {
        return this.encryptionKey;
    }

    public String getFileDigest() {
        return this.fileDigest;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setFileDigest(String fileDigest) {
        this.fileDigest = fileDigest;
    }

    public String getSignature() {
        return this.signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String manifest;
    public String signatureinfo;

    public int getResultCode() {
        return this.returnCode;
    }

    public String getManifest() {
        return this.manifest;
    }

    public void setManifest(String manifest) {
        this.manifest = manifest;
    }

    public String getSignatureinfo() {
        return this.signatureinfo;
    }

    public void setSignatureinfo(String signatureinfo) {
        this.signatureinfo = signatureinfo;
    }

    public String getKeyData() {
        return this.encryptionKey;
    }
}
