/*
 * Mutable holder for one cipher algorithm description: a numeric id and a prefix used in the
 * encoded text, the JCE transformation string, and the IV length in bytes that encryption
 * generates.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public class BaseAlg
        implements SecurityAlg
{
    /**
     * Written into encoded text after the prefix, e.g. "AES1"; the default codec leaves it out for
     * AES with id 0.
     */
    public byte id;
    public String prefix;
    /**
     * Its second "/" segment decides how the cipher is initialised, e.g. GCM or CBC.
     */
    public String transformation;
    /**
     * Number of random IV bytes drawn per encryption, e.g. 12 for aesGcm.
     */
    public int ivLen;
    
    public BaseAlg(final byte id, final String prefix, final String transformation, final int ivLen) {
        this.id = id;
        this.prefix = prefix;
        this.transformation = transformation;
        this.ivLen = ivLen;
    }
    
    public void setId(final byte id) {
        this.id = id;
    }
    
    public void setIvLen(final int ivLen) {
        this.ivLen = ivLen;
    }
    
    public void setPrefix(final String prefix) {
        this.prefix = prefix;
    }
    
    public void setTransformation(final String transformation) {
        this.transformation = transformation;
    }
    
    @Override
    public byte getId() {
        return this.id;
    }
    
    @Override
    public int getIvLen() {
        return this.ivLen;
    }
    
    @Override
    public String getPrefix() {
        return this.prefix;
    }
    
    @Override
    public String getTransformation() {
        return this.transformation;
    }
}
