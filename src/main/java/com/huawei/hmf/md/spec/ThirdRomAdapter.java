/*
 * Defines NAME, the string that ThirdRomAdapterRegistry reports as its module name.
 */
package com.huawei.hmf.md.spec;

public final class ThirdRomAdapter {
    public static final String NAME = "ThirdRomAdapter";
}
