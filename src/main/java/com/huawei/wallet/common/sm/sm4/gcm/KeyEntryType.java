package com.huawei.wallet.common.sm.sm4.gcm;

/**
 * 密钥项的类型，用于区分不同类型的{@link KeyEntry}
 *
 */
public enum KeyEntryType
{
    /** 一般密钥，通过该类型的Entry可以获取一个密钥，密钥对等密钥则不属于这种类型 */
    GENERAL,
    
    /** 加密密钥 */
    SECRET,
    
    /** HMAC密钥 */
    HA_HMAC,
    
    /** 密钥对 */
    KEY_PAIR
}
