// Stand-in for com.bangcle.CryptoTool (a vendor crypto library): single and triple DES over whole
// 8-byte blocks, no padding. The key string holds one key byte per character; with an IV string
// the mode is CBC, else ECB. A failure gives null, as the callers expect.
package com.bangcle;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoTool {
    private CryptoTool() {
    }

    public static byte[] desEncryptByteArr(byte[] data, String key, String iv) {
        return crypt("DES", Cipher.ENCRYPT_MODE, data, bytes(key), iv);
    }

    public static byte[] tdesEncryptByteArr(byte[] data, String key, String iv) {
        return crypt("DESede", Cipher.ENCRYPT_MODE, data, tdesKey(key), iv);
    }

    public static byte[] tdesDecryptByteArr(byte[] data, String key, String iv) {
        return crypt("DESede", Cipher.DECRYPT_MODE, data, tdesKey(key), iv);
    }

    private static byte[] bytes(String s) {
        return s == null ? null : s.getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A double-length key (K1 K2) is used as K1 K2 K1. */
    private static byte[] tdesKey(String key) {
        byte[] k = bytes(key);
        if (k == null || k.length != 16) {
            return k;
        }
        byte[] full = java.util.Arrays.copyOf(k, 24);
        System.arraycopy(k, 0, full, 16, 8);
        return full;
    }

    private static byte[] crypt(String alg, int mode, byte[] data, byte[] key, String iv) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance(alg + (iv == null ? "/ECB/NoPadding" : "/CBC/NoPadding"));
            SecretKeySpec spec = new SecretKeySpec(key, alg);
            if (iv == null) {
                c.init(mode, spec);
            } else {
                c.init(mode, spec, new IvParameterSpec(bytes(iv)));
            }
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
