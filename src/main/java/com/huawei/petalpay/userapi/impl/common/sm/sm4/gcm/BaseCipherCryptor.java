/*
 * Performs encryption and decryption with javax.crypto Cipher objects, which subclasses create
 * through newCipher. Each encryption draws a fresh IV of the algorithm's length and initialises
 * the cipher in CBC, GCM or plain mode, chosen by the second field of the transformation. The byte
 * path returns a CipherText holding the IV, key index, algorithm and cipher bytes. Decryption
 * reverses this using the CipherText's own algorithm, IV and key index. Keys come from KeyStorage
 * under "<index>@wallet-local" when isUseWorkKey is true, and from the secretKeyEntry field
 * otherwise.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import com.huawei.petalpay.userapi.api.callback.Caller;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypt and decrypt by cipher provider.
 */
public abstract class BaseCipherCryptor extends AbstractCryptor {
    /**
     * The stream read buffer is 1 MiB and is allocated anew on each streaming call.
     */
    public static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * Index of the KeyStorage key used by the index-less doEncrypt overloads. It defaults to 0 and
     * is recorded in each CipherText.
     */
    protected int workKeyIndex;

    /**
     * When true, keys are looked up in KeyStorage; when false, the secretKeyEntry field is used.
     * The value is unboxed on use, so it must not be null.
     */
    protected Boolean isUseWorkKey = true;


    @Override
    public CipherText doEncrypt(byte[] content) throws CipherException {
        return doEncrypt(content, workKeyIndex);
    }

    @Override
    public CipherText doEncrypt(byte[] content, int keyIndex) throws CipherException {
        return encryptByCipher(content, keyIndex);
    }

    @Override
    public void doEncrypt(InputStream inputStream, final Caller.Two<byte[], Boolean> listener)
            throws CipherException {
        // Snapshot of the index, so the whole stream is encrypted under one key.
        int keyIndex = workKeyIndex;
        if (securityAlg == null) {
            throw new CipherException("Fail to encrypt with null securityAlg");
        } else {
            try {
                // If the IV starts with the cipher header bytes, it is drawn once more. The second
                // draw is used without checking it again.
                byte[] ivBytes = ivGenerator.getBytes(securityAlg.getIvLen());
                if (CipherHeader.isCipherHeader(ivBytes)) {
                    ivBytes = ivGenerator.getBytes(securityAlg.getIvLen());
                }
                // The IV goes to the listener before any cipher output. Concatenating the calls in
                // order therefore gives IV followed by cipher text. For example, GCM on 100 input
                // bytes yields 12 + 100 + 16 tag bytes = 128 bytes.
                listener.onCall(ivBytes, true);
                String transformation = securityAlg.getTransformation();
                Cipher cipher = newCipher(transformation);
                initCipher(cipher, transformation, ivBytes,
                        getSecretKeyEntry(keyIndex),
                        Cipher.ENCRYPT_MODE);
                byte[] buffer = new byte[BUFFER_SIZE];

                int l;
                // The loop reads until end of stream. update may return null while data is
                // buffered, and such null results are skipped rather than sent.
                while ((l = inputStream.read(buffer)) != -1) {
                    byte[] output = cipher.update(buffer, 0, l);
                    if (output != null) {
                        listener.onCall(output, true);
                    }
                }
                // doFinal flushes the last block, and for GCM appends the tag. A successful run
                // therefore always ends with one final call marked true, which is empty if doFinal
                // returned null.
                byte[] finalOutput = cipher.doFinal();
                if (finalOutput != null) {
                    listener.onCall(finalOutput, true);
                } else {
                    listener.onCall(new byte[0], true);
                }

            } catch (BadPaddingException | IllegalBlockSizeException
                    | KeyProviderException | InvalidAlgorithmParameterException
                    | InvalidKeyException | IOException e) {
                // IOException from reading is wrapped together with the crypto errors. The
                // listener may already have received the IV and some chunks before the exception.
                throw new CipherException("Fail to encrypt: " + e.getMessage(), e);
            }
        }
    }


    /**
     * Encrypt by Cipher.
     *
     * @param content Content bytes
     * @return CipherText handle
     */
    private CipherText encryptByCipher(byte[] content, int keyIndex) throws CipherException {
        try {
            // A missing algorithm returns null here, whereas the streaming path throws.
            if (securityAlg != null) {
                byte[] ivBytes = ivGenerator.getBytes(securityAlg.getIvLen());
                if (CipherHeader.isCipherHeader(ivBytes)) {
                    ivBytes = ivGenerator.getBytes(securityAlg.getIvLen());
                }
                CipherText cipherText = new CipherText();
                cipherText.setIvBytes(ivBytes);
                // The key index is stored as text so that decryption can find the same key again.
                cipherText.setKeyIndex(String.valueOf(keyIndex));
                cipherText.setAlgId(securityAlg);
                String transformation = securityAlg.getTransformation();
                Cipher cipher = newCipher(transformation);
                initCipher(cipher, transformation, ivBytes,
                        getSecretKeyEntry(keyIndex),
                        Cipher.ENCRYPT_MODE);
                // The whole content is processed in one doFinal call. For GCM the result carries
                // the 16-byte tag at its end.
                cipherText.setCipherBytes(cipher.doFinal(content));
                return cipherText;
            } else {
                return null;
            }
        } catch (BadPaddingException | IllegalBlockSizeException
                | KeyProviderException | InvalidAlgorithmParameterException
                | InvalidKeyException e) {
            throw new CipherException("Fail to encrypt: " + e.getMessage(), e);
        }
    }

    private SecretKeyEntry getSecretKeyEntry(int keyIndex) throws KeyProviderException {
        SecretKeyEntry secretKeyEntry1;
        if (isUseWorkKey) {
            // For example, key index 3 is looked up as "3@wallet-local".
            secretKeyEntry1 = KeyStorage.getInstance().getSecretKey(keyIndex + "@wallet-local");
        } else {
            secretKeyEntry1 = this.secretKeyEntry;
        }
        return secretKeyEntry1;
    }

    /**
     * Initialize cipher.
     *
     * @param cipher      Cipher handle
     * @param transform   Transformation
     * @param ivBytes     Iv bytes
     * @param secretKey   Secret key handle
     * @param opMode      Operation mode
     * @throws InvalidKeyException               Invalid key exception
     * @throws InvalidAlgorithmParameterException Invalid algorithm parameter exception
     */
    private void initCipher(Cipher cipher, String transform, byte[] ivBytes, SecretKeyEntry secretKey,
                            int opMode)
            throws CipherException, KeyProviderException, InvalidKeyException,
                   InvalidAlgorithmParameterException {
        // The mode is the second "/" field of the transformation; for example, "AES/GCM/NoPadding"
        // gives "GCM". A transformation with fewer than two fields is rejected.
        String[] transformParts = PetalPaySecureUtil.split(transform, "/");
        if (transformParts == null || transformParts.length < 2) {
            throw new CipherException("Security Alg name error, name is " + transform);
        }
        String transMode = transformParts[1];

        switch (transMode) {
            case "CBC":
                IvParameterSpec ivParams = new IvParameterSpec(ivBytes);
                cipher.init(opMode, secretKey.getSecretKey(0), ivParams);
                break;
            case "GCM":
                // The GCM tag length is fixed at 128 bits, so decryption must use the same value
                // to verify the tag.
                GCMParameterSpec gcmParams = new GCMParameterSpec(128, ivBytes);
                cipher.init(opMode, secretKey.getSecretKey(0), gcmParams);
                break;
            default:
                // Any other mode is initialised without an IV.
                cipher.init(opMode, secretKey.getSecretKey(0));
                break;
        }

    }

    /**
     * Decrypt by Cipher.
     *
     * @param cipherText Decrypt handle
     * @return Decrypted bytes
     */
    public byte[] decryptByCipher(CipherText cipherText) throws CipherException {
        try {
            // The transformation comes from the CipherText's algorithm, not from securityAlg, so
            // the algorithm set by decoding decides the mode.
            String transformation = cipherText.getAlgId().getTransformation();
            Cipher cipher = newCipher(transformation);
            SecretKeyEntry secretKey1;
            if (isUseWorkKey) {
                // The key index text comes from the CipherText, where it defaults to "0" if
                // decoding never set one.
                secretKey1 = KeyStorage.getInstance().getSecretKey(cipherText.getKeyIndex()
                        + "@wallet-local");
            } else {
                secretKey1 = this.secretKeyEntry;
            }
            initCipher(cipher, transformation, cipherText.getIvBytes(), secretKey1, Cipher.DECRYPT_MODE);
            // For GCM, a wrong key or altered data fails here with AEADBadTagException. That is a
            // BadPaddingException, so it is wrapped as CipherException.
            return cipher.doFinal(cipherText.getCipherBytes());
        } catch (BadPaddingException | IllegalBlockSizeException
                | KeyProviderException | InvalidAlgorithmParameterException
                | InvalidKeyException e) {
            throw new CipherException("Fail to decrypt: " + e.getMessage(), e);
        }
    }

    /**
     * Create a new Cipher.
     *
     * @param transform Transformation
     * @return Cipher handle
     */
    public abstract Cipher newCipher(String transform) throws CipherException;

    @Override
    public byte[] doDecrypt(CipherText cipherText) throws CipherException {
        return decryptByCipher(cipherText);
    }
}
