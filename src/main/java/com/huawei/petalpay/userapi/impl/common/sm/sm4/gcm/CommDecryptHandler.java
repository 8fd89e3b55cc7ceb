/*
 * Runs decryption in two steps over one CipherText. A from method first fills the CipherText from
 * the input through the codec. A to method then asks the DecryptProvider to decrypt it and encodes
 * the plain bytes. A from call must come before a to call. Calling from again overwrites the same
 * CipherText.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Common decrypt impl class.
 */
public class CommDecryptHandler implements DecryptHandler {

    /**
     * Arrives preset by the caller, for example with the cryptor's algorithm. Decoding fills in
     * the rest.
     */
    private final CipherText cipherText;

    private final CipherTextCodec cipherTextCodec;

    private final DecryptProvider decryptProvider;

    public CommDecryptHandler(CipherTextCodec cipherTextCodec, CipherText cipherText, DecryptProvider decryptProvider) {
        this.cipherTextCodec = cipherTextCodec;
        this.cipherText = cipherText;
        this.decryptProvider = decryptProvider;
    }

    @Override
    public DecryptHandler from(byte[] content) throws CipherException {
        try {
            // The byte input goes to the codec's byte decode. WALLET_SYS always rejects that,
            // which surfaces here as CipherException.
            cipherTextCodec.decode(content, cipherText);
            return this;
        } catch (CodecException e) {
            throw new CipherException("Fail to decode cipher text: " + e.getMessage(), e);
        }
    }

    @Override
    public DecryptHandler fromBase64(String content) throws CipherException {
        return from(content, Decoder.BASE64);
    }

    @Override
    public DecryptHandler fromHex(String content) throws CipherException {
        return from(content, Decoder.HEX);
    }

    @Override
    public byte[] to() throws CipherException {
        // Returns the decrypted bytes without any encoding.
        return decryptProvider.doDecrypt(cipherText);
    }

    @Override
    public String toBase64() throws CipherException {
        return to(Encoder.BASE64);
    }

    @Override
    public String toHex() throws CipherException {
        return to(Encoder.HEX);
    }

    @Override
    public String toRawString() throws CipherException {
        return to(Encoder.RAW);
    }

    private CommDecryptHandler from(String content, Decoder decoder) throws CipherException {
        try {
            // Codec errors are rethrown as CipherException with the codec message and cause.
            cipherTextCodec.decode(content, decoder, cipherText);
            return this;
        } catch (CodecException e) {
            throw new CipherException("Fail to decode cipher text: " + e.getMessage(), e);
        }
    }

    private String to(Encoder encoder) throws CipherException {
        try {
            // Every to call decrypts again, so calling two to methods runs the cipher twice.
            byte[] plainBytes = decryptProvider.doDecrypt(cipherText);
            return encoder.encode(plainBytes);
        } catch (CodecException e) {
            throw new CipherException("Fail to encode cipher bytes: " + e.getMessage(), e);
        }
    }
}
