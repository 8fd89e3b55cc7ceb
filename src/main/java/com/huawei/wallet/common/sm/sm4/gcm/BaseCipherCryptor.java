/*
 * Performs the JCE encryption and decryption for the cryptor framework. Encryption draws a new IV,
 * resolves the key, initialises a cipher from the algorithm's transformation, and stores the IV,
 * key index, algorithm and output in a CipherText; decryption reverses this from a decoded
 * CipherText. Keys come either from the KeyStorage singleton, by an alias built from the index, or
 * from the inherited key field when useKeyStore is false. Subclasses supply only getCipher, and
 * JCE and key lookup failures surface as CipherException.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

public abstract class BaseCipherCryptor extends AbstractCryptor
{
    public Boolean useKeyStore;
    /**
     * Index used by doEncrypt(plainData); it defaults to 0, which gives the alias
     * "0@wallet-local".
     */
    public int keyIndex;
    
    public BaseCipherCryptor() {
        this.useKeyStore = true;
    }
    
    @Override
    public CipherText doEncrypt(final byte[] plainData) throws CipherException {
        return this.doEncrypt(plainData, this.keyIndex);
    }
    
    @Override
    public CipherText doEncrypt(final byte[] plainData, final int index) throws CipherException {
        return this.encryptBytes(plainData, index);
    }
    
    @Override
    public byte[] decryptCipherText(final CipherText cipherText) throws CipherException {
        return this.decryptBytes(cipherText);
    }
    
    /**
     * The key index comes from the decoded text, not from keyIndex, so with the key store in use,
     * text tagged "encrypt3-..." is decrypted with the key aliased "3@wallet-local". Mode 2 is
     * Cipher.DECRYPT_MODE. For GCM, a wrong key or altered data fails the tag check and is thrown
     * as a BadPaddingException subtype, which becomes a CipherException.
     */
    public byte[] decryptBytes(final CipherText cipherText) throws CipherException {
        try {
            final String transformation = cipherText.getAlg().getTransformation();
            final Cipher cipher = this.getCipher(transformation);
            SecretKeyEntry secretKeyEntry;
            if (this.useKeyStore) {
                secretKeyEntry = KeyStorage.getInstance().getSecretKeyEntry(cipherText.getIndex() + "@wallet-local");
            }
            else {
                secretKeyEntry = this.key;
            }
            this.initCipher(cipher, transformation, cipherText.getIv(), secretKeyEntry, 2);
            return cipher.doFinal(cipherText.getCipherData());
        }
        catch (IllegalBlockSizeException | BadPaddingException | KeyProviderException | InvalidAlgorithmParameterException | InvalidKeyException ex) {
            throw new CipherException("Fail to decrypt: " + ex.getMessage(), ex);
        }
    }
    
    /**
     * Returns null without encrypting when no algorithm is set.
     */
    public final CipherText encryptBytes(final byte[] plainData, final int index) throws CipherException {
        try {
            if (this.alg != null) {
                byte[] bytes = this.ivGenerator.getBytes(this.alg.getIvLen());
                // An IV that happens to start with the CipherHeader bytes is drawn again once, and
                // the second draw is used as is.
                if (CipherHeader.hasHeader(bytes)) {
                    bytes = this.ivGenerator.getBytes(this.alg.getIvLen());
                }
                final CipherText cipherText = new CipherText();
                cipherText.setIv(bytes);
                // The index is stored as text so that the encoded output names the key that was
                // used.
                cipherText.setIndex(String.valueOf(index));
                cipherText.setAlg(this.alg);
                final String transformation = this.alg.getTransformation();
                final Cipher cipher = this.getCipher(transformation);
                // Mode 1 is Cipher.ENCRYPT_MODE; the IV given to the cipher is the same one stored
                // in the CipherText.
                this.initCipher(cipher, transformation, bytes, this.getKeyEntry(index), 1);
                // For GCM, the output of doFinal carries the 16-byte (128-bit) tag after the
                // encrypted bytes.
                cipherText.setCipherData(cipher.doFinal(plainData));
                return cipherText;
            }
        }
        catch (IllegalBlockSizeException | BadPaddingException | KeyProviderException | InvalidAlgorithmParameterException | InvalidKeyException ex) {
            throw new CipherException("Fail to encrypt: " + ex.getMessage(), ex);
        }
        return null;
    }
    
    public final SecretKeyEntry getKeyEntry(final int index) throws KeyProviderException {
        if (this.useKeyStore) {
            return KeyStorage.getInstance().getSecretKeyEntry(Integer.toString(index) + "@wallet-local");
        }
        return this.key;
    }
    
    /**
     * Splits the transformation on "/" and uses the second segment. "AES/GCM/NoPadding" gives
     * "GCM", so the cipher gets a 128-bit tag and the IV; "AES/CBC/PKCS5Padding" gives an
     * IvParameterSpec; any other mode is initialised without an IV. A split with fewer than two
     * segments throws CipherException. The key is always taken as getSecretKey(0) from the entry.
     */
    public final void initCipher(final Cipher cipher, final String transformation, final byte[] iv, final SecretKeyEntry keyEntry, final int mode) throws CipherException, KeyProviderException, InvalidKeyException, InvalidAlgorithmParameterException {
        final String[] safeSplit = PetalPaySecureUtil.safeSplit(transformation, "/");
        if (safeSplit != null && safeSplit.length >= 2) {
            final String type = safeSplit[1];
            switch (type) {
                case "GCM": {
                    final GCMParameterSpec params = new GCMParameterSpec(128, iv);
                    cipher.init(mode, keyEntry.getSecretKey(0), params);
                    break;
                }
                case "CBC": {
                    final IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    cipher.init(mode, keyEntry.getSecretKey(0), ivSpec);
                    break;
                }
                default: {
                    cipher.init(mode, keyEntry.getSecretKey(0));
                    break;
                }
            }
            return;
        }
        throw new CipherException("Security Alg name error, name is " + transformation);
    }
    
    /**
     * Supplies a Cipher for the given transformation; it is called once per encryption or
     * decryption.
     */
    public abstract Cipher getCipher(final String transformation) throws CipherException;
}
