/*
 * Mutable holder implementing SecurityAlg. It keeps an id byte, a prefix, a JCA transformation
 * string and an IV length. Cryptors read the transformation and IV length to build and initialise
 * ciphers. The WALLET_SYS codec writes the prefix and id into its "encrypt..." strings. The
 * setters change the shared instance, so changing a constant such as AesAlg.AES_GCM affects every
 * user of it.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * SecurityAlg impl class.
 */
public class BaseAlg implements SecurityAlg {

    private byte id;

    private String prefix;

    private String transformation;

    private int ivLen;

    public BaseAlg(byte id, String prefix, String transformation, int ivLen) {
        this.id = id;
        this.prefix = prefix;
        this.transformation = transformation;
        this.ivLen = ivLen;
    }

    @Override
    public byte getId() {
        return id;
    }

    @Override
    public int getIvLen() {
        return ivLen;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getTransformation() {
        return transformation;
    }

    public void setId(byte id) {
        this.id = id;
    }

    public void setIvLen(int ivLen) {
        this.ivLen = ivLen;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setTransformation(String transformation) {
        this.transformation = transformation;
    }
}
