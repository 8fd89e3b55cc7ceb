package com.huawei.wallet.commonbase.router;

/**
 * Registers a module's providers with LocalRouter. LocalRouter also creates a register by its
 * class name when a request names one whose provider is missing, so subclasses keep a public
 * no-argument constructor.
 */
public abstract class WalletProviderRegister {
    public abstract void registerProviders();

    public void registerProvider(String domain, WalletProvider provider) {
        LocalRouter.getInstance().registerProvider(domain, provider);
    }
}
