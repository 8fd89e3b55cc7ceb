/*
 * Defines two AES descriptors: CBC with a 16-byte IV (id 0) and GCM with a 12-byte IV (id 1).
 */
package com.huawei.petalpay.userapi.impl.common.sm.sm4.gcm;

public interface AesAlg {
    SecurityAlg AES_CBC = new BaseAlg((byte) 0x00, "AES", "AES/CBC/PKCS5Padding", 16);
    SecurityAlg AES_GCM = new BaseAlg((byte) 0x01, "AES", "AES/GCM/NoPadding", 12);
}
