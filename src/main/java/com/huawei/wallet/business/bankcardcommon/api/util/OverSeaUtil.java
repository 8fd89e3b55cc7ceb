/*
 * Declares no members; the private constructor prevents instances.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

public final class OverSeaUtil {
    private OverSeaUtil() {
    }
}
