/*
 * Static pass-throughs to two encryption helpers. encryptByWallet and both decryptByWallet
 * overloads go to AesManagerWrapper, while encryptAegisPersistent and descryptAegisPersistent go
 * to AesGcmUtil. Pick the method pair by the helper it reaches rather than by its name, because
 * encryptAegisPersistent here calls AesGcmUtil even though AesManagerWrapper has a method with
 * that name.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import com.huawei.petalpay.userapi.impl.walletwrapper.encrypt.AesManagerWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.util.AesGcmUtil;

public class PetalPayAegisAESUtil {
    public static String encryptByWallet(String plainText) {
        return AesManagerWrapper.encryptAegisPersistent(plainText);
    }

    public static String descryptAegisPersistent(String cipherText) {
        return AesGcmUtil.decryptByGcm(cipherText);
    }

    public static String encryptAegisPersistent(String plainText) {
        return AesGcmUtil.encryptByGcm(plainText);
    }

    public static byte[] decryptByWallet(byte[] cipherBytes) {
        return AesManagerWrapper.descryptAegisPersistent(cipherBytes);
    }

    public static String decryptByWallet(String cipherText) {
        return AesManagerWrapper.descryptAegisPersistent(cipherText);
    }
}
