/*
 * Runs decryption in two steps. A from* call parses the input into the CipherText this handler
 * owns, and a later to* call has the provider decrypt that CipherText and returns the result in
 * the chosen encoding. The from* step must come first; a to* call made earlier hands the provider
 * a CipherText with no IV or data. Codec failures in either step come back as CipherException.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public class CommDecryptHandler implements DecryptHandler
{
    public final CipherText text;
    public final CipherTextCodec codec;
    public final DecryptProvider provider;
    
    public CommDecryptHandler(final CipherTextCodec codec, final CipherText text, final DecryptProvider provider) {
        this.codec = codec;
        this.text = text;
        this.provider = provider;
    }
    
    /**
     * Fills the shared CipherText in place and returns this handler so a to* call can be chained.
     */
    public final CommDecryptHandler decodeWith(final String s, final Decoder decoder) throws CipherException {
        try {
            this.codec.decodeText(s, decoder, this.text);
            return this;
        }
        catch (CodecException ex) {
            throw new CipherException("Fail to decode cipher text: " + ex.getMessage(), ex);
        }
    }
    
    /**
     * Decrypts first and then encodes the plain bytes; each call decrypts again.
     */
    public final String encodeWith(final Encoder encoder) throws CipherException {
        try {
            return encoder.encode(this.provider.decryptCipherText(this.text));
        }
        catch (CodecException ex) {
            throw new CipherException("Fail to encode cipher bytes: " + ex.getMessage(), ex);
        }
    }
    
    /**
     * With CipherTextCodec.DEFAULT this always throws, because its setBytes rejects raw input.
     */
    @Override
    public DecryptHandler from(final byte[] array) throws CipherException {
        try {
            this.codec.setBytes(array, this.text);
            return this;
        }
        catch (CodecException ex) {
            throw new CipherException("Fail to decode cipher text: " + ex.getMessage(), ex);
        }
    }
    
    @Override
    public DecryptHandler fromBase64(final String s) throws CipherException {
        return this.decodeWith(s, Decoder.base64Decoder);
    }
    
    @Override
    public DecryptHandler fromHex(final String s) throws CipherException {
        return this.decodeWith(s, Decoder.hexDecoder);
    }
    
    @Override
    public byte[] to() throws CipherException {
        return this.provider.decryptCipherText(this.text);
    }
    
    @Override
    public String toBase64() throws CipherException {
        return this.encodeWith(Encoder.base64Encoder);
    }
    
    @Override
    public String toHex() throws CipherException {
        return this.encodeWith(Encoder.hexEncoder);
    }
    
    @Override
    public String toRawString() throws CipherException {
        return this.encodeWith(Encoder.rawEncoder);
    }
}
