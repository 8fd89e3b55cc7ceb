/*
 * Defines one public string constant, NAME, equal to this class's simple name.
 */
package com.huawei.hmf.md.spec;

public final class PetalPayUserApp {
    public static final String NAME = "PetalPayUserApp";
}
