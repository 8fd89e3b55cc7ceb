package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Key storage
 *
 */
public final class KeyStorage {

    /**
     * instance
     */
    private static final KeyStorage INSTANCE = new KeyStorage();

    /**
     * Keyed by KeyProvider.getName; the provider part of a KeyLabel selects the entry.
     */
    private ConcurrentHashMap<String, KeyProvider> providers = new ConcurrentHashMap<>();

    /**
     * construction
     */
    private KeyStorage() {

    }

    /**
     * getInstance.
     *
     * @return key storage instance.
     */
    public static KeyStorage getInstance() {
        return INSTANCE;
    }

    private KeyProvider getProvider(String name) throws KeyProviderException {
        KeyProvider provider = this.providers.get(name);

        if (provider == null) {
            throw new KeyProviderException("Undefined provider " + name);
        }
        return provider;
    }

    /**
     * Add provider.
     *
     * @param provider provider.
     * @throws KeyProviderException any exception occurs throws this KeyProviderException
     */
    public void addProvider(KeyProvider provider) throws KeyProviderException {
        // Load runs before registration, so a provider whose load fails is never added; a second
        // provider with the same name replaces the first.
        provider.load();

        this.providers.put(provider.getName(), provider);
    }

    /**
     * Destroy
     */
    public void destroy() {
        // Providers stay registered after destroy.
        for (KeyProvider keyProvider : this.providers.values()) {
            keyProvider.destroy();
        }
    }

    /**
     * Get key entry with given label.
     *
     * @param labelName {@link KeyLabel}
     * @return key entry associated with the given label.
     * @throws KeyProviderException any exception occurs throws this KeyProviderException
     */
    public KeyEntry getKey(String labelName) throws KeyProviderException {
        KeyLabel keyLabel = KeyLabel.parse(labelName);

        // Without "@provider" in the label this looks up the provider named "local", which must
        // have been added.
        return getProvider(keyLabel.getProvider()).getKey(keyLabel);
    }

    /**
     * Get secret key entry with given label.
     *
     * @param labelName {@link KeyLabel}
     * @return secret key entry associated with the given label.
     * @throws KeyProviderException any exception occurs throws this KeyProviderException
     */
    public SecretKeyEntry getSecretKey(String labelName) throws KeyProviderException {
        KeyEntry entry = getKey(labelName);
        // An entry of any other type becomes a KeyProviderException rather than a
        // ClassCastException.
        if (!(entry instanceof SecretKeyEntry)) {
            throw new KeyProviderException(labelName + " is not a secret key");
        }
        return (SecretKeyEntry) entry;
    }
}
