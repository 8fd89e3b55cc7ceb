/*
 * Registers HuaweiCardManagerProvider with the router under the "com.huawei.wallet.nfc" domain.
 */
package com.huawei.wallet.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class HuaweiCardMangerProviderRegister extends WalletProviderRegister
{

    @Override
    public void registerProviders()
    {
        registerProvider("com.huawei.wallet.nfc", new HuaweiCardManagerProvider());
    }
}
