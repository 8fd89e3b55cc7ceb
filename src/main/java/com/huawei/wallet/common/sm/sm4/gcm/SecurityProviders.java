/*
 * Installs and hands out JCE providers by name. Class loading replaces any installed BouncyCastle
 * provider with a new one and registers a builder for it; getOrAddProvider returns an installed
 * provider or builds and installs one from a registered builder, and the default name is read by
 * Sm4Cryptor when it creates ciphers.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

import java.security.Provider;
import java.security.Security;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * (Java Cryptography Extension)加密提供者
 * 
 */
public class SecurityProviders
{
    public static final String SYSTEM_PROVIDER = "_SYSTEM_";
    
    public static final Object LOCK = new Object();
    
    public static Map<String, ProviderBuilder> builders = new ConcurrentHashMap<>();
    
    public static String defaultProviderName = BouncyCastleProvider.PROVIDER_NAME;
    
    static
    {
        // 移除已有的BC Provider，重新添加
        Security.removeProvider(BouncyCastleProvider.PROVIDER_NAME);
        // Right after the removal this check normally passes, so a new BouncyCastle instance is
        // added at the end of the provider list.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null)
        {
            Security.addProvider(new BouncyCastleProvider());
        }
        registerBuilder(BouncyCastleProvider.PROVIDER_NAME, ProviderBuilder.BOUNCY_CASTLE_BUILDER);
    }
    
    /**
     * 获取或创建Provider
     * 
     * @param providerName Provider名称
     * @return Provider
     */
    public static Provider getOrAddProvider(String providerName)
    {
        // 查询系统默认的Provider
        Provider provider = Security.getProvider(providerName);
        if (provider != null)
        {
            return provider;
        }
        
        // 查询注册的Provider构造器
        ProviderBuilder builder = builders.get(providerName);
        if (builder == null)
        {
            throw new IllegalArgumentException("invalid provider name " + providerName);
        }
        
        // 添加Provider
        synchronized (LOCK)
        {
            // Rechecked under the lock so two threads that both missed the fast path install the
            // provider only once.
            provider = Security.getProvider(providerName);
            if (provider != null)
            {
                return provider;
            }
            Security.addProvider(builder.build());
        }
        
        // Looked up again by name, so the builder must produce a provider whose name equals
        // providerName, otherwise the result is null.
        provider = Security.getProvider(providerName);
        return provider;
    }
    
    /**
     * 获取默认的Provider名称
     * 
     * @return Provider名称
     */
    public static String getDefaultProviderName()
    {
        return defaultProviderName;
    }
    
    /**
     * 注册Provider的构造对象
     * 
     * @param providerName Provider名称
     * @param builder Provider的构造对象
     */
    public static void registerBuilder(String providerName, ProviderBuilder builder)
    {
        builders.put(providerName, builder);
    }
    
    /**
     * 设置默认的Provider
     * 
     * @param providerName Provider名称
     */
    public static void setDefaultProviderName(String providerName)
    {
        // Takes effect for ciphers created afterwards; no check is made that the name is installed
        // or has a builder.
        defaultProviderName = providerName;
    }
}
