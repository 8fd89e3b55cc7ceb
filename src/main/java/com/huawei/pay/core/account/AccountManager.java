package com.huawei.pay.core.account;

/**
 * The pay screens' account manager under the name some of them import.
 */
public class AccountManager extends com.huawei.pay.logic.account.AccountManager {
    protected AccountManager() {
    }
}
