package com.huawei.pay.logic.balance;

/**
 * The process's one balance store of the balance screens.
 */
public final class BankCardRepository {
    public static final PayBalanceStore instance = new PayBalanceStore();

    private BankCardRepository() {
    }
}
