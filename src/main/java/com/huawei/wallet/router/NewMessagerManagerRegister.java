/*
 * Registers a new NewMessageManagerProvider under "com.huawei.wallet.newmessage", a key no other
 * register in this package uses.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class NewMessagerManagerRegister extends WalletProviderRegister {
    public void registerProviders() {
        registerProvider("com.huawei.wallet.newmessage", new NewMessageManagerProvider());
    }
}
