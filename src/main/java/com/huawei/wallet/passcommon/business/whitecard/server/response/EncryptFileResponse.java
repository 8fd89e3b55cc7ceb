package com.huawei.wallet.passcommon.business.whitecard.server.response;

import com.huawei.nfc.carrera.server.card.response.ServerAccessBaseResponse;

/**
 * Carries the encryption key, digest and signature as plain strings. This class does no decoding
 * or checking of them. The encryption key is the server's signed manifest and the file digest is
 * its signature info; getManifest and getSignatureinfo read the same fields.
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

    public int getResultCode() {
        return this.returnCode;
    }

    /** The server's signed manifest; the same value as the encryption key. */
    public String getManifest() {
        return this.encryptionKey;
    }

    public void setManifest(String manifest) {
        this.encryptionKey = manifest;
    }

    /** The server's signature info; the same value as the file digest. */
    public String getSignatureinfo() {
        return this.fileDigest;
    }

    public void setSignatureinfo(String signatureinfo) {
        this.fileDigest = signatureinfo;
    }

    public String getKeyData() {
        return this.encryptionKey;
    }

    /** The signed signature info, which the pass package stores as its report hash. */
    public String getReportHash() {
        return this.fileDigest;
    }

    /** The server's copy of a pass file sent with the request ("passFile"). */
    public String passFile;

    public String getPassFile() {
        return this.passFile;
    }

    public void setPassFile(String passFile) {
        this.passFile = passFile;
    }
}
