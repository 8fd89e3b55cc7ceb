/*
 * Single instance of the cipher factory, created when the class loads. newCipher only delegates to
 * the shared createCipher logic, so the "_SYSTEM_" provider name rule applies here too.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import javax.crypto.Cipher;

public final class DefaultCipherFactory extends AbstractCipherFactory
{
    public static final DefaultCipherFactory INSTANCE;
    
    public static DefaultCipherFactory getInstance() {
        return DefaultCipherFactory.INSTANCE;
    }
    
    @Override
    public Cipher newCipher(final String transformation, final String providerName) throws CipherException {
        return this.createCipher(transformation, providerName);
    }
    
    static {
        INSTANCE = new DefaultCipherFactory();
    }
}
