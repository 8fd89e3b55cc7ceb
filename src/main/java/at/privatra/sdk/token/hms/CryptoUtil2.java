package at.privatra.sdk.token.hms;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES helpers. Encryption and decryption must use the same security mode and the same randomBytes,
 * or decryption fails.
 */
final class CryptoUtil2 {
    /**
     * Encrypts data with an AES secret key.
     *
     * @param aesSecretKey a secret key for AES-encrypting the input data.
     * @param rawData      the raw data to encrypt.
     * @param securityMode the security mode that is used for encryption
     * @return Returns the AES-encrypted data.
     * @throws NoSuchPaddingException             for security mode
     * @throws NoSuchAlgorithmException           for security mode
     * @throws NoSuchProviderException            for security mode
     * @throws InvalidKeyException                when AES-encrypting the data went wrong.
     * @throws BadPaddingException                when AES-encrypting the data went wrong.
     * @throws IllegalBlockSizeException          when AES-encrypting the data went wrong.
     * @throws InvalidAlgorithmParameterException when AES-encrypting the data went wrong.
     */
    public static String encryptAesBase64(SecretKeySpec aesSecretKey, byte[] rawData, BCSecurityMode securityMode, byte[] randomBytes) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        Cipher cipher = Cipher.getInstance(securityMode.getAESTransformation());

        // Only the CBC mode takes randomBytes as the IV. For AES it must be 16 bytes, otherwise
        // init throws InvalidAlgorithmParameterException. The other modes ignore randomBytes.
        if ( securityMode == BCSecurityMode.RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING) {
            cipher.init(Cipher.ENCRYPT_MODE, aesSecretKey, new IvParameterSpec(randomBytes));
        } else {
            cipher.init(Cipher.ENCRYPT_MODE, aesSecretKey);
        }

        byte[] encrypted = cipher.doFinal(rawData);
        // NO_WRAP leaves out line breaks, which decryptAesBase64 expects.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Un-wraps an RSA-wrapped secret key.
     *
     * @param keyStoreKeys a cryptographic key store holding the private key used to un-wrap the secret key.
     * @param keyBytes     the RSA-encrypted secret key bytes.
     * @param alienHash    the alien hash.
     * @param securityMode the security mode that is used for encryption
     * @return Returns the un-wrapped secret key.
     * @throws NoSuchPaddingException   when RSA-decrypting the should-be secret key goes wrong.
     * @throws NoSuchAlgorithmException when RSA-decrypting the should-be secret key goes wrong.
     * @throws InvalidKeyException      when RSA-decrypting the should-be secret key goes wrong.
     * @throws IOException              when RSA-decrypting the should-be secret key goes wrong.
     * @throws TokenSdkException        when obtaining the private key goes wrong.
     */
    public static SecretKeySpec unwrapAesKey(KeyStoreKeys keyStoreKeys, byte[] keyBytes, byte[] alienHash, BCSecurityMode securityMode) throws NoSuchPaddingException, NoSuchAlgorithmException, TokenSdkException, InvalidKeyException, IOException {
        byte[] aesKeyBytes;
        Cipher cipher = Cipher.getInstance(securityMode.getRSATransformation());
        cipher.init(Cipher.DECRYPT_MODE, keyStoreKeys.getPrivateKey());
        // The stream decrypts as it is read. Bytes are collected one at a time until end of stream
        // (-1).
        CipherInputStream cipherInputStream = new CipherInputStream(new ByteArrayInputStream(keyBytes), cipher);
        List<Byte> byteList = new ArrayList<>();
        while (true) {
            int read = cipherInputStream.read();
            if (read == -1) {
                break;
            }
            byteList.add((byte) read);
        }
        byte[] decrypted = new byte[byteList.size()];
        for (int i = 0; i < decrypted.length; i++) {
            decrypted[i] = byteList.get(i);
        }
        // With alienHash, the key is SHA-256(decrypted followed by alienHash). That always gives
        // 32 bytes, so the result is an AES-256 key whatever the length of the decrypted data.
        if (alienHash != null) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            digest.update(decrypted);
            aesKeyBytes = digest.digest(alienHash);
        } else {
            // Without alienHash, the decrypted bytes are used as they are. A later cipher init
            // accepts them only if they are 16, 24 or 32 bytes long.
            aesKeyBytes = decrypted;
        }
        return new SecretKeySpec(aesKeyBytes, "AES");
    }

    /**
     * Decrypts data with an AES secret key.
     *
     * @param aesSecretKey a secret key for AES-decrypting the input data.
     * @param base64Data   the base64-encoded, raw data to decrypt.
     * @param securityMode the security mode that is used for encryption
     * @return Returns the AES-decrypted data.
     * @throws NoSuchPaddingException             when AES-decrypting the data went wrong.
     * @throws NoSuchAlgorithmException           when AES-decrypting the data went wrong.
     * @throws NoSuchProviderException            when AES-decrypting the data went wrong.
     * @throws InvalidKeyException                when AES-decrypting the data went wrong.
     * @throws BadPaddingException                when AES-decrypting the data went wrong.
     * @throws IllegalBlockSizeException          when AES-decrypting the data went wrong.
     * @throws InvalidAlgorithmParameterException when AES-decrypting the data went wrong.
     */
    public static byte[] decryptAesBase64(SecretKeySpec aesSecretKey, String base64Data, BCSecurityMode securityMode, byte[] randomBytes) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        // The input must be Base64 without line wrapping, the same form encryptAesBase64 produces.
        byte[] data = Base64.decode(base64Data, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(securityMode.getAESTransformation());
        if (securityMode == BCSecurityMode.RSA_ECB_OAEPPADDING_AND_AES_CBC_PKCS7PADDING) {
            cipher.init(Cipher.DECRYPT_MODE, aesSecretKey, new IvParameterSpec(randomBytes));
        } else {
            cipher.init(Cipher.DECRYPT_MODE, aesSecretKey);

        }

        // A wrong key, IV or mode usually shows up here as BadPaddingException.
        return cipher.doFinal(data);
    }
}
