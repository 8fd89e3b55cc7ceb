/*
 * Non-instantiable holder of one shared, zero-length static byte array.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

public final class InputCardNumManager {
    private static final byte[] emptyBytes = new byte[0];

    private InputCardNumManager() {
    }
}
