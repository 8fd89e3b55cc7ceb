package com.huawei.hmf.md.spec;

/**
 * BankCardMasterCard module.
 */
public final class BankCardMasterCard {
    /**
     * The name of the module.
     */
    public static final String name = "BankCardMasterCard";
}
