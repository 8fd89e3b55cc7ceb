package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Holds one encrypted message: key index (default "0"), algorithm, IV and cipher bytes. Byte
 * arrays are copied on set and on get, so a kept reference cannot change the stored bytes.
 */
public class CipherText {

    /**
     * Key index
     */
    private String keyIndex = "0";

    //Security Alg info
    private SecurityAlg algId;

    //IV bytes
    private byte[] ivBytes;

    //Cipher bytes
    private byte[] cipherBytes;

    /**
     * Get security algorithm.
     */
    public SecurityAlg getAlgId() {
        return algId;
    }

    /**
     * Get cipher bytes.
     */
    public byte[] getCipherBytes() {
        return ByteUtil.clone(cipherBytes);
    }

    /**
     * Get initialization vector bytes.
     */
    public byte[] getIvBytes() {
        return ByteUtil.clone(ivBytes);
    }

    /**
     * Get key index.
     */
    public String getKeyIndex() {
        return keyIndex;
    }

    /**
     * Set security alg.
     */
    public void setAlgId(SecurityAlg algId) {
        this.algId = algId;
    }

    /**
     * Set cipher bytes.
     *
     * @param cipherBytes Cipher bytes
     */
    public void setCipherBytes(byte[] cipherBytes) {
        this.cipherBytes = ByteUtil.clone(cipherBytes);
    }

    /**
     * Set initialization vector bytes.
     *
     * @param ivBytes IV bytes
     */
    public void setIvBytes(byte[] ivBytes) {
        this.ivBytes = ByteUtil.clone(ivBytes);
    }

    /**
     * Set key index.
     *
     * @param keyIndex Key index
     */
    public void setKeyIndex(String keyIndex) {
        this.keyIndex = keyIndex;
    }
}
