/*
 * Defines one public string constant, NAME, equal to this class's simple name.
 */
package com.huawei.hmf.md.spec;

public final class PayChange {
    public static final String NAME = "PayChange";
}
