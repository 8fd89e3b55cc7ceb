/*
 * Mutable carrier for one encrypted value: the algorithm, the IV, the encrypted bytes and the key
 * index as text. Byte arrays are copied on every get and set, so callers cannot change the stored
 * data through an array they pass in or get back.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public class CipherText
{
    public SecurityAlg alg;
    public byte[] cipherData;
    public byte[] iv;
    public String index;
    
    public CipherText() {
        // New instances default to key index "0".
        this.index = "0";
    }
    
    public SecurityAlg getAlg() {
        return this.alg;
    }
    
    public byte[] getCipherData() {
        return ByteUtil.copy(this.cipherData);
    }
    
    public byte[] getIv() {
        return ByteUtil.copy(this.iv);
    }
    
    public String getIndex() {
        return this.index;
    }
    
    public void setAlg(final SecurityAlg alg) {
        this.alg = alg;
    }
    
    public void setCipherData(final byte[] cipherData) {
        this.cipherData = ByteUtil.copy(cipherData);
    }
    
    public void setIv(final byte[] iv) {
        this.iv = ByteUtil.copy(iv);
    }
    
    public void setIndex(final String index) {
        this.index = index;
    }
}
