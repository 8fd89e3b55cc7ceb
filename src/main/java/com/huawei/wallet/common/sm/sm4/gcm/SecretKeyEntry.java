package com.huawei.wallet.common.sm.sm4.gcm;

import javax.crypto.SecretKey;

/**
 * 加密密钥
 * 
 */
public interface SecretKeyEntry extends KeyEntry
{
    /**
     * 获取密钥
     * 
     * @param version 密钥版本
     * @return 获取的密钥
     * @throws KeyProviderException KeyProviderException
     */
    SecretKey getSecretKey(int version) throws KeyProviderException;
    
    @Override
    default KeyEntryType getType()
    {
        // Overrides the KeyEntry default so secret key entries report SECRET instead of GENERAL.
        return KeyEntryType.SECRET;
    }
}
