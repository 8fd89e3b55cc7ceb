/*
 * Holds the key version number that legacy keys report; it cannot be instantiated.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * KeyVersion.
 *
 */
public final class KeyVersion {
    /**
     * Legacy key version
     */
    public static final int LEGACY_VERSION = 0;

    private KeyVersion() {

    }
}
