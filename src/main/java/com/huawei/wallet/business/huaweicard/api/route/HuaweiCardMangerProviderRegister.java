/*
 * Registers HuaweiCardManagerProvider with the wallet router under the "com.huawei.wallet.nfc"
 * key.
 */
package com.huawei.wallet.business.huaweicard.api.route;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class HuaweiCardMangerProviderRegister extends WalletProviderRegister {
    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new HuaweiCardManagerProvider());
    }
}
