/*
 * Stand-in for the ROM hardware keystore's JCA provider. There is no hardware keystore here, so
 * install() adds no provider and lookups of it fail as for any missing provider.
 */
package com.huawei.security.keystore;

public final class HwUniversalKeyStoreProvider {
    private HwUniversalKeyStoreProvider() {
    }

    public static void install() {
    }
}
