package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

/**
 * Key provider
 * @ClassName: KeyProvider
 *
 */
public interface KeyProvider {
    /**
     * Get provider name.
     */
    String getName();

    /**
     * Load provider
     *
     * @throws KeyProviderException any exception occurs throws this KeyProviderException
     */
    void load() throws KeyProviderException;

    /**
     * Destroy provider
     */
    void destroy();

    /**
     * Get key entry from given label
     *
     * @param label label of the key entry
     * @return key entry
     * @throws KeyProviderException any exception occurs throws this KeyProviderException
     */
    KeyEntry getKey(KeyLabel label) throws KeyProviderException;
}
