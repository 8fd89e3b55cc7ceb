/*
 * Process-wide registry that maps provider names to KeyProvider objects and resolves label strings
 * to key entries. register loads and stores a provider; getEntry then parses the label with
 * KeyLabel, picks the provider named in it, and asks that provider for the entry.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局的密钥存储，提供一个全局获取密钥的方法
 * 
 */
public final class KeyStorage
{
    public static final KeyStorage INSTANCE = new KeyStorage();
    
    public ConcurrentHashMap<String, KeyProvider> providers = new ConcurrentHashMap<>();
    
    /**
     * 获取KeyStorage实例
     * 
     * @return KeyStorage
     */
    public static KeyStorage getInstance()
    {
        return INSTANCE;
    }
    
    /**
     * 注册provider
     * 
     * @param provider KeyProvider
     * @throws KeyProviderException KeyProviderException
     */
    public void register(KeyProvider provider) throws KeyProviderException
    {
        // load runs before the put, so a provider whose load throws is never stored; a second
        // provider with the same name replaces the first.
        provider.load();
        providers.put(provider.getName(), provider);
    }
    
    /**
     * 销毁所有KeyProvider
     */
    public void destroyAll()
    {
        // Providers are destroyed but stay in the map, so later lookups still find them.
        for (KeyProvider provider : providers.values())
        {
            provider.destroy();
        }
    }
    
    /**
     * 获取密钥
     * 
     * @param keyIndex String
     * @return KeyEntry
     * @throws KeyProviderException KeyProviderException
     */
    public KeyEntry getEntry(String keyIndex) throws KeyProviderException
    {
        KeyLabel label = KeyLabel.parse(keyIndex);
        return getProvider(label.getProvider()).getEntry(label);
    }
    
    public final KeyProvider getProvider(String name) throws KeyProviderException
    {
        KeyProvider provider = providers.get(name);
        if (provider == null)
        {
            throw new KeyProviderException("Undefined provider " + name);
        }
        return provider;
    }
    
    /**
     * 获取加密密钥项，非加密密钥时抛出异常
     * 
     * @param keyIndex String
     * @return SecretKeyEntry
     * @throws KeyProviderException KeyProviderException
     */
    public SecretKeyEntry getSecretKeyEntry(String keyIndex) throws KeyProviderException
    {
        KeyEntry entry = getEntry(keyIndex);
        // A null entry from the provider also fails this check and ends in the same exception.
        if (!(entry instanceof SecretKeyEntry))
        {
            throw new KeyProviderException(keyIndex + " is not a secret key");
        }
        return (SecretKeyEntry)entry;
    }
}
