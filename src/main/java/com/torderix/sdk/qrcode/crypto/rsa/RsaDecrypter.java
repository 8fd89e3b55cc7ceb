/*
 * Decrypts hex-encoded RSA ciphertext with a PKCS#8 private key decoded by Codec mode 2 and
 * returns the result as hex. Any failure, including a null key decode, gives null.
 */
package com.torderix.sdk.qrcode.crypto.rsa;

import com.torderix.sdk.qrcode.crypto.Codec;
import com.torderix.sdk.qrcode.crypto.HexCodec;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaDecrypter {
    public static String rsaDecrypt(String hexData, String privateKey) {
        try {
            byte[] keyBytes = Codec.decode(privateKey, 2);
            if (keyBytes == null) {
                return null;
            } else {
                PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(keyBytes);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                PrivateKey key = keyFactory.generatePrivate(spec);
                // NoPadding strips nothing after decryption, so the returned hex is the raw RSA
                // block, with any padding the sender applied still in it.
                Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
                // 2 = Cipher.DECRYPT_MODE
                cipher.init(2, key);
                // Ciphertext longer than the key's modulus makes doFinal throw, which the catch
                // turns into null.
                byte[] decrypted = cipher.doFinal(HexCodec.decode(hexData));
                return HexCodec.encode(decrypted);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
