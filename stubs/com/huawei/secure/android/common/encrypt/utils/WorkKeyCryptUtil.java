/*
 * Stand-in for the platform vendor's secure-utility library: encrypts and decrypts text under a
 * hex work key with AES-GCM (the IV in front of the hex ciphertext).
 */
package com.huawei.secure.android.common.encrypt.utils;

import com.huawei.secure.android.common.encrypt.aes.AesGcm;

public final class WorkKeyCryptUtil {
    private WorkKeyCryptUtil() {
    }

    public static String o(String content, String workKey) {
        return AesGcm.encrypt(content, workKey);
    }

    public static String g(String content, String workKey) {
        return AesGcm.decrypt(content, workKey);
    }
}
