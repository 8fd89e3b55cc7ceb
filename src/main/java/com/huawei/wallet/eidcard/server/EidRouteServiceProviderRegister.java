/*
 * Registers EidRouteServiceProvider with the router under the key "com.huawei.wallet.idcard".
 */
package com.huawei.wallet.eidcard.server;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class EidRouteServiceProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.idcard", new EidRouteServiceProvider());
    }
}
