/*
 * Holds the shared state of a cryptor (IV source, algorithm, text codec and key) and hands out
 * per-call encrypt and decrypt handlers. Those handlers call back into this object for the actual
 * cipher work.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public abstract class AbstractCryptor implements Cryptor, EncryptProvider, DecryptProvider
{
    public ByteGenerator ivGenerator;
    public SecurityAlg alg;
    public CipherTextCodec codec;
    public SecretKeyEntry key;
    
    /**
     * IVs come from SecureRandom by default.
     */
    public AbstractCryptor() {
        this.ivGenerator = ByteGenerator.RANDOM;
    }
    
    /**
     * The fresh CipherText starts with this cryptor's algorithm; a codec's decodeText may replace
     * it, as CipherTextCodec.DEFAULT does.
     */
    @Override
    public DecryptHandler decrypt() throws CipherException {
        final CipherText cipherText = new CipherText();
        cipherText.setAlg(this.alg);
        return new CommDecryptHandler(this.codec, cipherText, this);
    }
    
    @Override
    public DecryptHandler decrypt(final int index) throws CipherException {
        return this.decrypt();
    }
    
    @Override
    public EncryptHandler encrypt() throws CipherException {
        return new CommEncryptHandler(this, this.codec);
    }
    
    @Override
    public EncryptHandler encrypt(final int index) throws CipherException {
        return new CommEncryptHandler(this, this.codec);
    }
}
