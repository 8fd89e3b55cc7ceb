/*
 * Base for cryptors that holds the IV generator, the algorithm, the key entry and the codec. It
 * creates encrypt and decrypt handlers bound to itself, so each handler calls back into this
 * object to do the actual cipher work.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Encrypt and decrypt provider base class.
 */
public abstract class AbstractCryptor implements Cryptor, EncryptProvider, DecryptProvider {

    /**
     * IVs come from SECURE_RANDOM unless a subclass assigns another generator.
     */
    protected ByteGenerator ivGenerator = ByteGenerator.SECURE_RANDOM;

    protected SecurityAlg securityAlg;

    protected SecretKeyEntry secretKeyEntry;

    protected CipherTextCodec legacyCipherTextCodec;

    @Override
    public DecryptHandler decrypt() throws CipherException {
        // The decrypt handler starts from a CipherText that is preset to this cryptor's algorithm.
        // Decoding the input through the codec may overwrite that algorithm.
        CipherText cipherText = new CipherText();
        cipherText.setAlgId(securityAlg);
        return new CommDecryptHandler(this.legacyCipherTextCodec, cipherText, this);
    }

    @Override
    public EncryptHandler encrypt() throws CipherException {
        return new CommEncryptHandler(this, legacyCipherTextCodec);
    }

    @Override
    public EncryptHandler encrypt(int KeyIndex) throws CipherException {
        return new CommEncryptHandler(this, legacyCipherTextCodec);
    }

    @Override
    public DecryptHandler decrypt(int KeyIndex) throws CipherException {
        return decrypt();
    }
}
