/*
 * Wraps a triple-DES SecretKey built from raw bytes, together with a label and the creation time
 * in milliseconds. setKey turns the bytes into the key through DESedeKeySpec and the DESede key
 * factory; failures are logged and leave key unchanged.
 */
package com.valdenix.hcesdk.crypto;

import com.valdenix.hcesdk.util.HexUtil2;
import com.valdenix.hcesdk.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class DesKey {
    public SecretKey key;
    public String label;
    public long createdAt;

    public DesKey() {
        createdAt = System.currentTimeMillis();
    }
    public void setKey(byte[] keyBytes) {
        if(keyBytes == null) {
            Logger2.log("", "");
        }
        String keyHex = HexUtil2.toHex(keyBytes);
        try {

            DESedeKeySpec spec;
            // A 16-byte key K1K2 becomes the 24-byte K1K2K1 by copying its first 8 bytes to offset
            // 16, since DESedeKeySpec reads 24 bytes.
            if(keyBytes.length == 16) { // dek or double key
                byte[] expandedKey = new byte[24];
                System.arraycopy(keyBytes, 0, expandedKey, 0, keyBytes.length);
                System.arraycopy(keyBytes, 0, expandedKey, 16, 8);
                spec = new DESedeKeySpec(expandedKey);
            }
            else {
                // Other lengths go in unchanged; DESedeKeySpec rejects fewer than 24 bytes and
                // uses only the first 24.
                spec = new DESedeKeySpec(keyBytes);
            }
            SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
            key = skf.generateSecret(spec);
            // key check value, computed but not kept
            String checksum = null;
            // Encrypts eight zero bytes in ECB mode and keeps the first 3 bytes as 6 hex chars.
            Cipher cc = Cipher.getInstance("DESede/ECB/NoPadding");
            cc.init(Cipher.ENCRYPT_MODE, key);
            byte[] ivB = new byte[8];
            byte[] ciphered = cc.doFinal(ivB);
            String ciphertext = HexUtil2.toHex(ciphered);
            checksum = ciphertext.substring(0,6);
        } catch (Exception e) {
            Logger2.log("", "Exception in set key : " + e.getMessage());
        }
    }
}
