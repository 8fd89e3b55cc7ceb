/*
 * Stand-in for the ROM's hardware keystore manager. This device has no hardware keystore SDK:
 * its version is "0", below every version callers require.
 */
package com.huawei.security;

public final class HwKeystoreManager {
    private HwKeystoreManager() {
    }

    public static String getHwKeystoreSdkVersion() {
        return "0";
    }
}
