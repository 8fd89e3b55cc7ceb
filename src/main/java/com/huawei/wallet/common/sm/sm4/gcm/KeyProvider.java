package com.huawei.wallet.common.sm.sm4.gcm;

/**
 * 密钥提供方
 * 
 */
public interface KeyProvider
{
    /**
     * 获取provider的名称
     * 
     * @return provider名称
     */
    String getName();
    
    /**
     * 加载数据和密钥信息
     * 
     * @throws KeyProviderException KeyProviderException
     */
    void load() throws KeyProviderException;
    
    /**
     * 销毁密钥和相关数据资源
     */
    void destroy();
    
    /**
     * 获取密钥项
     * 
     * @param label 密钥项的标签
     * @return KeyEntry
     * @throws KeyProviderException KeyProviderException
     */
    KeyEntry getEntry(KeyLabel label) throws KeyProviderException;
    
}
