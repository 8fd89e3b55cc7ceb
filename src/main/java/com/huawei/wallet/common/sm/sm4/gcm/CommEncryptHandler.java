/*
 * Takes plaintext through a from call, then on each to* call encrypts it through the provider and
 * encodes the result with the codec. Every output call runs a new encryption with a freshly drawn
 * IV, so calling toHex twice gives two different ciphertexts.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.nio.charset.StandardCharsets;

public class CommEncryptHandler implements EncryptHandler
{
    public CipherText cipherText;
    public byte[] plainData;
    public EncryptProvider provider;
    public CipherTextCodec codec;
    
    public CommEncryptHandler(final EncryptProvider provider, final CipherTextCodec codec) {
        this.cipherText = new CipherText();
        this.codec = codec;
        this.provider = provider;
    }
    
    @Override
    public EncryptHandler from(final byte[] array) throws CipherException {
        // Copies the array so that later changes by the caller do not alter what gets encrypted.
        this.plainData = ByteUtil.copy(array);
        return this;
    }
    
    @Override
    public EncryptHandler from(final String s) throws CipherException {
        // Text is encrypted as its UTF-8 bytes.
        this.plainData = s.getBytes(StandardCharsets.UTF_8);
        return this;
    }
    
    /**
     * Replaces the stored CipherText with the provider's new result; a to* call before any from
     * call passes null plainData.
     */
    public final void performEncrypt() throws CipherException {
        this.cipherText = this.provider.doEncrypt(this.plainData);
    }
    
    /**
     * Produces text through the codec's encodeText, e.g. the encrypt{index}-... form of
     * CipherTextCodec.DEFAULT.
     */
    public final String encodeWith(final Encoder encoder) throws CipherException {
        try {
            this.performEncrypt();
            return this.codec.encodeText(this.cipherText, encoder);
        }
        catch (CodecException ex) {
            throw new CipherException("Fail to encode cipher bytes: " + ex.getMessage(), ex);
        }
    }
    
    @Override
    public byte[] to() throws CipherException {
        try {
            this.performEncrypt();
            return this.codec.toBytes(this.cipherText);
        }
        catch (CodecException ex) {
            throw new CipherException("Fail to encode cipher bytes: " + ex.getMessage(), ex);
        }
    }
    
    @Override
    public String toBase64() throws CipherException {
        return this.encodeWith(Encoder.base64Encoder);
    }
    
    @Override
    public String toHex() throws CipherException {
        return this.encodeWith(Encoder.hexEncoder);
    }
}
