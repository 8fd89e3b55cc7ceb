/*
 * Fluent decrypt step: one from* call supplies the ciphertext as bytes, Base64 or hex, then one
 * to* call returns the plaintext as bytes, Base64, hex or a string.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public interface DecryptHandler
{
    DecryptHandler from(final byte[] bytes) throws CipherException;
    
    DecryptHandler fromBase64(final String base64) throws CipherException;
    
    DecryptHandler fromHex(final String hex) throws CipherException;
    
    byte[] to() throws CipherException;
    
    String toBase64() throws CipherException;
    
    String toHex() throws CipherException;
    
    String toRawString() throws CipherException;
}
