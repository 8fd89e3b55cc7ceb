/*
 * Registers the cover-server provider under the transportation-card module's package name with the
 * wallet router.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.router;

import com.huawei.wallet.commonbase.router.WalletProviderRegister;

public class CoverServerProviderRegister extends WalletProviderRegister {

    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.transportationcard", new CoverServerProvider());
    }
}
