/*
 * Creates javax.crypto Cipher instances, either from the default provider lookup or from a named
 * provider resolved through SecurityProviders.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * Cipher factory abstract implementation.
 */
public abstract class AbstractCipherFactory implements CipherFactory {
    public Cipher doNewCipher(String transformation, String provider) throws CipherException {
        try {
            // The literal "_SYSTEM_" selects Cipher.getInstance without a provider. Any other name
            // is resolved to a provider object by SecurityProviders.get.
            return "_SYSTEM_".equals(provider)
                    ? Cipher.getInstance(transformation)
                    : Cipher.getInstance(transformation, SecurityProviders.get(provider));
        } catch (NoSuchPaddingException | NoSuchAlgorithmException e) {
            // Both lookup failures are wrapped into CipherException, which keeps the original
            // exception as the cause.
            throw new CipherException("fail to create cipher: " + e.getMessage(), e);
        }
    }
}
