package com.huawei.petalpay.userapi.impl.walletwrapper.util;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

/**
 * AES算法加密解密工具类
 *
 */
public final class AesGcmUtil {
    /**
     * AES GCM加密
     *
     * @param in 待加密字符串
     * @return 加密结果
     */
    public static String encryptByGcm(String in) {
        // The first call into either method builds the RootKeyManager singleton, so the root key
        // is derived or created lazily here.
        return AesGcm.encrypt(in, getAesKey());
    }

    /**
     * AES GCM解密
     *
     * @param in 待解密字符串
     * @return 解密结果
     */
    public static String decryptByGcm(String in) {
        return AesGcm.decrypt(in, getAesKey());
    }

    /**
     * 获取AESKey
     *
     * @return AES key
     */
    private static String getAesKey() {
        return RootKeyManager.getInstance().getRootKeyHex();
    }
}
