/*
 * Static shortcuts to CommonAegisAESManager's persistent encryption: decrypt overloads for String
 * and byte[] and an encrypt for String, each fetching the manager from getInstance on every call.
 */
package com.huawei.petalpay.userapi.impl.walletwrapper.encrypt;

import com.huawei.wallet.utils.CommonAegisAESManager;

public class AesManagerWrapper {
    public static String descryptAegisPersistent(String input) {
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(input);
    }

    public static byte[] descryptAegisPersistent(byte[] input) {
        return CommonAegisAESManager.getInstance().decryptAegisPersistentBytes(input);
    }

    public static String encryptAegisPersistent(String input) {
        return CommonAegisAESManager.getInstance().encryptAegisPersistentString(input);
    }

}
