/*
 * Stand-in for the platform vendor's secure-utility library: holds a 16-byte root key derived
 * by BaseKeyUtil from three components and a salt.
 */
package com.huawei.secure.android.common.encrypt.utils;

import com.huawei.secure.android.common.util.HexUtil;

public final class RootKeyUtil {
    private final byte[] rootKey;

    private RootKeyUtil(byte[] rootKey) {
        this.rootKey = rootKey;
    }

    public static RootKeyUtil e(String first, String second, String third, String salt) {
        return new RootKeyUtil(BaseKeyUtil.h(first, second, third, salt, 16, true));
    }

    /** The root key as hex. */
    public String d() {
        return HexUtil.b(rootKey);
    }
}
