/*
 * String helpers for AES-CBC and AES-GCM built on the secure library's AesCbc, AesGcm and HexUtil
 * classes. decryptCbc expects its ciphertext to start with a 32-character prefix. splitHexKey
 * separates that prefix from the body, and the converted prefix goes to AesCbc.p as the third
 * argument.
 */
package com.huawei.hms.hatool;

import android.util.Pair;

import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.secure.android.common.encrypt.utils.HexUtil;

import java.nio.charset.Charset;

public class AesCipher {
    public static final Charset charset = Charset.forName("UTF-8");
    /**
     * Splits off the first ivLength characters. For example, with ivLength 32 a 40-character
     * string gives a 32-character header and an 8-character content. Null or shorter input comes
     * back as an empty byte array with the text unchanged.
     */
    public static Pair<byte[], String> splitHexKey(String cipherText, int ivLength) {
        if (cipherText == null || cipherText.length() < ivLength) {
            return new Pair<>(new byte[0], cipherText);
        }
        String header = cipherText.substring(0, ivLength);
        String content = cipherText.substring(ivLength);
        return new Pair<>(HexUtil.c(header), content);
    }

    public static String decryptCbc(String cipherText, String keyText) {
        // The split length here is fixed at 32 characters.
        Pair<byte[], String> pair = splitHexKey(cipherText, 32);
        byte[] cipher = HexUtil.c(pair.second);
        byte[] key = HexUtil.c(keyText);
        byte[] clearText = AesCbc.p(cipher, key, pair.first);

        return new String(clearText, charset);
    }


    public static String encryptGcm(byte[] inputText, String keyText) {
        // Bad input yields an empty string and a warning instead of an exception.
        if (inputText == null || inputText.length == 0 || keyText == null) {
            Logger2.w("AesCipher","cbc encrypt(byte) param is not right");
            return "";
        }

        byte[] key = HexUtil.c(keyText);
        // A key that converts to fewer than 16 bytes is refused with an empty string.
        if (key.length < 16) {
            Logger2.w("AesCipher","key length is not right");
            return "";
        }
        byte[] cipherText = AesGcm.encrypt(inputText, key);
        return HexUtil.b(cipherText);
    }

    public static String encryptCbc(String inputText, String keyText) {
        // The input is encoded as UTF-8, the same charset decryptCbc uses to rebuild the text.
        byte[] input = inputText.getBytes(charset);
        byte[] key = HexUtil.c(keyText);
        byte[] cipherData = AesCbc.x(input, key);
        return HexUtil.b(cipherData);
    }




}
