/*
 * Stand-in for the platform vendor's secure-utility library: the hex helper under its encrypt
 * package name; the same members as com.huawei.secure.android.common.util.HexUtil.
 */
package com.huawei.secure.android.common.encrypt.utils;

public final class HexUtil extends com.huawei.secure.android.common.util.HexUtil {
    private HexUtil() {
    }
}
