package com.huawei.pay.logic.store;

/**
 * The process's one card store of the card screens.
 */
public final class BankCardRepository {
    public static final BankCardStore INSTANCE = new BankCardStore();

    private BankCardRepository() {
    }
}
