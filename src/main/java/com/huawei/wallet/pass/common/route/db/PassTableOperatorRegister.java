/*
 * Registers PassTableOperatorServiceProvider with the router under the "com.huawei.wallet.pass"
 * key.
 */
package com.huawei.wallet.pass.common.route.db;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class PassTableOperatorRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.pass", new PassTableOperatorServiceProvider());
    }
}
