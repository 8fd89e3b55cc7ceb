/*
 * Single shared cipher factory whose newCipher passes the transformation and provider name
 * straight to the inherited doNewCipher.
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import javax.crypto.Cipher;

public final class DefaultCipherFactory extends AbstractCipherFactory {

    /**
     * Created when the class loads; getInstance returns this one object.
     */
    private static final DefaultCipherFactory INSTANCE = new DefaultCipherFactory();

    private DefaultCipherFactory() {
    }

    public static DefaultCipherFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Cipher newCipher(String transformation, String providerName) throws CipherException {
        return doNewCipher(transformation, providerName);
    }
}
