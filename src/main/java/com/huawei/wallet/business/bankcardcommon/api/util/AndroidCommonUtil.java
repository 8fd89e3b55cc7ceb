/*
 * Non-instantiable class with no members beyond its private constructor.
 */
package com.huawei.wallet.business.bankcardcommon.api.util;

public final class AndroidCommonUtil {
    private AndroidCommonUtil() {
    }
}
