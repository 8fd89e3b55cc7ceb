package com.huawei.hmf.md.spec;

/**
 * BankCardVisa module.
 */
public final class BankCardVisa {
    /**
     * The name of the module.
     */
    public static final String name = "BankCardVisa";
}
