/*
 * Two shared AES descriptors: id 0 is CBC with PKCS5 padding and a 16-byte IV, and id 1 is GCM
 * without padding and a 12-byte IV.
 */
package com.huawei.wallet.common.sm.sm4.gcm;

public interface AesAlg
{
    public static final SecurityAlg aesCbc = new BaseAlg((byte)0, "AES", "AES/CBC/PKCS5Padding", 16);
    public static final SecurityAlg aesGcm = new BaseAlg((byte)1, "AES", "AES/GCM/NoPadding", 12);
}
