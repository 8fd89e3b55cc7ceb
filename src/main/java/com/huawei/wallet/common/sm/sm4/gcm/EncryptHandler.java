/*
 * Fluent encrypt step: one from call supplies the plaintext as bytes or text, then a to* call
 * returns the encrypted result as bytes, Base64 or hex.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public interface EncryptHandler
{
    EncryptHandler from(final byte[] bytes) throws CipherException;
    
    EncryptHandler from(final String text) throws CipherException;
    
    byte[] to() throws CipherException;
    
    String toBase64() throws CipherException;
    
    String toHex() throws CipherException;
}
