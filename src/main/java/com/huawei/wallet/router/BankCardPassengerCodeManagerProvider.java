/*
 * Provider named "BankCardPassengerCodeManagerProvider". Its only registered action is
 * "BankCardPassengerCodeManagerCreateAction", backed by a new instance of that action class.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProvider;

public class BankCardPassengerCodeManagerProvider extends WalletProvider {
    @Override
    public String getName() {
        return "BankCardPassengerCodeManagerProvider";
    }

    @Override
    public void registerActions() {
        registerAction("BankCardPassengerCodeManagerCreateAction",
                new BankCardPassengerCodeManagerCreateAction());
    }
}
