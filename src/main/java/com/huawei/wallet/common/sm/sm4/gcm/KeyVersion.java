package com.huawei.wallet.common.sm.sm4.gcm;

/**
 * 
 * 密钥版本相关常量
 * 
 */
public final class KeyVersion
{
    /** 默认密钥版本 */
    public static final int DEFAULT_VERSION = 0;
    
}
