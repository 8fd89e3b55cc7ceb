/*
 * Creates JCE Cipher instances for a transformation string, using either the platform's default
 * provider lookup or a named security provider, and wraps lookup failures in CipherException.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public abstract class AbstractCipherFactory
        implements CipherFactory
{
    public Cipher createCipher(final String transform, final String providerName) throws CipherException {
        try {
            Cipher cipher;
            // The literal "_SYSTEM_" selects Cipher.getInstance without a provider; any other name
            // is resolved through SecurityProviders.getOrAddProvider.
            if ("_SYSTEM_".equals(providerName)) {
                cipher = Cipher.getInstance(transform);
            }
            else {
                cipher = Cipher.getInstance(transform, SecurityProviders.getOrAddProvider(providerName));
            }
            return cipher;
        }
        catch (NoSuchPaddingException | NoSuchAlgorithmException ex) {
            throw new CipherException("fail to create cipher: " + ex.getMessage(), ex);
        }
    }
}
