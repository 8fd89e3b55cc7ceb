/*
 * Mutable fields only: two flags, a code, a name and a cache key.
 */
package com.huawei.petalpay;

/**
 * result info
 */
public final class ResultInfo2 {
    public boolean selected;
    public String code;
    public String name;
    public boolean enabled;
    public String cacheKey;
}
