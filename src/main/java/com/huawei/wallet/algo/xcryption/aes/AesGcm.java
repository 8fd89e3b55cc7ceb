/*
 * Encrypts and decrypts text and byte arrays by handing each call straight to a secure-library
 * helper. The main methods pass only the string that the chosen AesKeyAlias returns from getAlias,
 * so the key is picked by that alias. The deprecated Legacy methods call the library class that
 * shares this class's simple name, which is why it is written out in full. Each Legacy method
 * passes its arguments in the order they arrive.
 */
package com.huawei.wallet.algo.xcryption.aes;

import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;

public final class AesGcm {

    public static String encryptString(AesKeyAlias alias, String plainText) {
        return AesGcmKS.l(alias.getAlias(), plainText);
    }

    public static String decryptString(AesKeyAlias alias, String cipherText) {
        return AesGcmKS.f(alias.getAlias(), cipherText);
    }

    public static byte[] encryptBytes(AesKeyAlias alias, byte[] plainText) {
        return AesGcmKS.m(alias.getAlias(), plainText);
    }


    public static byte[] decryptBytes(AesKeyAlias alias, byte[] cipherText) {
        return AesGcmKS.g(alias.getAlias(), cipherText);
    }

    @Deprecated
    public static String encryptLegacy(String licence, String content, String extra) {
        return com.huawei.secure.android.common.encrypt.aes.AesGcm.encrypt(licence, content, extra);
    }

    @Deprecated
    public static String decryptLegacy(String content, String licence, String extra) {
        return com.huawei.secure.android.common.encrypt.aes.AesGcm.decrypt(content, licence, extra);
    }

    @Deprecated
    public static byte[] encryptBytesLegacy(byte[] iv, byte[] content, byte[] tagBytes) {
        return com.huawei.secure.android.common.encrypt.aes.AesGcm.encrypt(iv, content, tagBytes);
    }

    @Deprecated
    public static byte[] decryptBytesLegacy(byte[] content, byte[] licence, byte[] extra) {
        return com.huawei.secure.android.common.encrypt.aes.AesGcm.decrypt(content, licence, extra);
    }

}
