/*
 * Registers the Petal Pay provider under com.huawei.wallet.nfc and then, through
 * initPetalPayRouter2, looks up the PetalPayUserApp module in ComponentRepository and calls
 * initPetalPayRouter on its PetalPayUserAppService.
 */
package com.huawei.wallet.business.financialapi.api.route;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.petalpay.userapp.api.PetalPayUserAppService;
import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * @see {@link PetalPayManagerProvider}
 */
public class PetalPayManagerProviderRegister extends WalletProviderRegister {
    public final void initPetalPayRouter2() {
        ComponentRepository.b().lookup("PetalPayUserApp").b(PetalPayUserAppService.class).initPetalPayRouter();
    }

    @Override
    public void registerProviders() {
        registerProvider("com.huawei.wallet.nfc", new PetalPayManagerProvider());
        // Runs after the provider is registered, so every registerProviders call also invokes
        // initPetalPayRouter again.
        initPetalPayRouter2();
    }
}
