package com.huawei.wallet.algo.xcryption.rsa;

import com.huawei.secure.android.common.encrypt.rsa.RSAEncrypt;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * RSA加解密入口，使用Oaep模式的Padding算法
 *
 */
public class RsaOaep {

    /**
     * 通过公钥字符串进行加密
     *
     * @param plainText       明文
     * @param publicKeyString 公钥
     * @return 密文Hex
     */
    public static String encryptWithKeyString(String plainText, String publicKeyString) {
        // The key is given as a string here; the PublicKey and PrivateKey overloads below take key
        // objects instead.
        return RSAEncrypt.d(plainText, publicKeyString);
    }

    /**
     * 通过密钥字符串进行解密
     *
     * @param cipherText       密文Hex
     * @param privateKeyString 私钥
     * @return 明文
     */
    public static String decryptWithKeyString(String cipherText, String privateKeyString) {
        // Argument order is cipher text first and key second, matching the encrypt methods.
        return RSAEncrypt.a(cipherText, privateKeyString);
    }

    /**
     * RSA加密
     *
     * @param plainText 明文
     * @param publicKey 公钥
     * @return 密文Hex
     */
    public static String encryptString(String plainText, PublicKey publicKey) {
        return RSAEncrypt.e(plainText, publicKey);
    }

    /**
     * RSA加密
     *
     * @param plainText 明文
     * @param publicKey 公钥
     * @return 密文
     */
    public static byte[] encryptBytes(byte[] plainText, PublicKey publicKey) {
        // The byte[] variants take and return raw bytes, and this class does no hex conversion.
        return RSAEncrypt.f(plainText, publicKey);
    }

    /**
     * RSA解密
     *
     * @param cipherText 密文Hex
     * @param privateKey 密钥
     * @return 明文
     */
    public static String decryptString(String cipherText, PrivateKey privateKey) {
        return RSAEncrypt.b(cipherText, privateKey);
    }

    /**
     * RSA解密
     *
     * @param cipherText 密文
     * @param privateKey 密钥
     * @return 明文
     */
    public static byte[] decryptBytes(byte[] cipherText, PrivateKey privateKey) {
        // Returns the callee's result unchanged.
        return RSAEncrypt.c(cipherText, privateKey);
    }
}
