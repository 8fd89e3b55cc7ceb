package com.huawei.petalpay;

/**
 * The cacheKey of the checkout the pay activity opened last, set when it loads its data.
 */
public final class CacheKeyHolder {
    public static volatile String cacheKey;

    private CacheKeyHolder() {
    }
}
