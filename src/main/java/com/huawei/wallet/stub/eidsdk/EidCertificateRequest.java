/*
 * Splits a fixed 200-byte certificate blob into four fields and stores each one as Base64 text,
 * which the ICertificateRequest getters return.
 */
package com.huawei.wallet.stub.eidsdk;

import com.huawei.wallet.idcard.util.FormatBytesUtil;

public class EidCertificateRequest implements ICertificateRequest {
    public static final int DATA_LENGTH = 200;
    public String certificate;
    public String publicKey;
    public String serialNumber;
    public String signature;

    @Override
    public String getSignature() {
        return this.signature;
    }

    @Override
    public String getCertificate() {
        return this.certificate;
    }

    @Override
    public String getSerialNumber() {
        return this.serialNumber;
    }

    public boolean parseData(byte[] data) {
        // Any other length returns false and leaves the fields from an earlier parse unchanged. A
        // null array throws here.
        if (data.length != DATA_LENGTH) {
            return false;
        }
        // segment offsets: serial number, public key, certificate, signature
        int[] pos = new int[]{0, 8, 72, 136, 200};
        // Each length is the difference of adjacent offsets: serial number 8 bytes (0 to 8),
        // public key 64 (8 to 72), certificate 64 (72 to 136) and signature 64 (136 to 200).
        this.serialNumber = FormatBytesUtil.encodeBase64(data, pos[0], pos[1] - pos[0]);
        this.publicKey = FormatBytesUtil.encodeBase64(data, pos[1], pos[2] - pos[1]);
        this.certificate = FormatBytesUtil.encodeBase64(data, pos[2], pos[3] - pos[2]);
        this.signature = FormatBytesUtil.encodeBase64(data, pos[3], pos[4] - pos[3]);
        return true;
    }

    @Override
    public String getPublicKey() {
        return this.publicKey;
    }
}
