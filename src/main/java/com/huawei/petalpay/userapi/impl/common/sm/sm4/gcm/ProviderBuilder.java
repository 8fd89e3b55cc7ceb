package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Security provider builder.
 *
 */
public interface ProviderBuilder {
    /**
     * Bouncy Castle provider.
     */
    ProviderBuilder BC = new ProviderBuilder() {
        @Override
        public Provider build() {
            // Returns a new instance each call; SecurityProviders.get installs one only when none
            // named "BC" is registered.
            return new BouncyCastleProvider();
        }
    };

    /**
     * Build security provider.
     *
     * @return instance of Provider.
     */
    Provider build();
}
