/*
 * Factory for JCE providers used by SecurityProviders; the shared constant builds a fresh
 * BouncyCastleProvider on every build call.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * JCE提供者构造
 * 
 */
public interface ProviderBuilder
{
    ProviderBuilder BOUNCY_CASTLE_BUILDER = new ProviderBuilder()
    {
        
        @Override
        public Provider build()
        {
            return new BouncyCastleProvider();
        }
    };
    
    Provider build();
}
