/*
 * Provider named "BankCardManagerProvider" with one action, "BankCardManagerCreateAction".
 * registerActions puts a fresh action instance under that name each time it runs.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class BankCardManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "BankCardManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("BankCardManagerCreateAction", new BankCardManagerCreateAction());
    }
}
