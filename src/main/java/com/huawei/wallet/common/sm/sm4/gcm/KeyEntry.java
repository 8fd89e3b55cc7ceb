package com.huawei.wallet.common.sm.sm4.gcm;

/**
 * 密钥项的接口类型，具体类型包括：{@link KeyEntryType}
 * 
 */
public interface KeyEntry
{
    /**
     * 获取当前密钥项的类型
     * 
     * @return 密钥项类型
     */
    default KeyEntryType getType()
    {
        // Implementations that do not override this report GENERAL. SecretKeyEntry overrides it to
        // report SECRET, but KeyStorage checks with instanceof and does not use this value.
        return KeyEntryType.GENERAL;
    }
    
    /**
     * 获取当前密钥的版本号，版本号加密存储的数据中，方便密钥轮转的场景
     * 
     * @return 密钥版本号
     * @throws KeyProviderException KeyProviderException
     */
    int getVersion() throws KeyProviderException;
    
    /**
     * 通知密钥型更新，这个方法需要在key provider在对密钥进行轮转的时候调用 比如讲密钥从不激活状态切换为激活（活跃）状态。
     * 
     * @throws KeyProviderException KeyProviderException
     */
    default void update() throws KeyProviderException
    {
    }
}
