package com.huawei.wallet.common.sm.sm4.gcm;

/**
 * Sm4相关的算法
 * 
 */
public interface Sm4Alg
{
    /** SM4-CBC算法 */
    SecurityAlg SM4_CBC = new BaseAlg((byte)0, "SM4", "SM4/CBC/PKCS5Padding", 16);
    
    /** SM4-GCM算法 */
    SecurityAlg SM4_GCM = new BaseAlg((byte)1, "SM4", "SM4/GCM/NoPadding", 12);
}
