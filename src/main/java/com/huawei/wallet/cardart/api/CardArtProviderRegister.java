/*
 * Registers a single CardArtProvider under this module's BuildConfig application id, so the
 * provider is keyed by that id.
 */
package com.huawei.wallet.cardart.api;

import com.huawei.wallet.cardart.BuildConfig;
import com.huawei.wallet.commonbase.router.WalletProviderRegister;

/**
 * CardAt向外暴露接口
 *
 */
public class CardArtProviderRegister extends WalletProviderRegister {

    @Override
    public void registerProviders() {
        registerProvider(BuildConfig.APPLICATION_ID, new CardArtProvider());
    }
}
