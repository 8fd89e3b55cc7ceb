package com.huawei.hms.hatool;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.hash.SHA;

/**
 * 设备标识的摘要与加密
 */
public final class CryptoHelper {
    private CryptoHelper() {
    }

    /**
     * 应用配置的设备ID的SHA-256摘要，无设备ID时为空字符串
     */
    public static String getHash(String appId, String cpCode) {
        String deviceId = ConfigChecker.getDeviceId(appId, cpCode);
        return TextUtils.isEmpty(deviceId) ? "" : SHA.b(deviceId);
    }

    /**
     * 用当前未加密的工作密钥(AES-CBC)加密设备ID；无设备ID或无工作密钥时为空字符串
     */
    public static String encryptValue(String appId, String cpCode) {
        String deviceId = ConfigChecker.getDeviceId(appId, cpCode);
        String key = WorkKeyManager.getInstance().getEncryptedKey();
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(key)) {
            return "";
        }
        return AesCipher.encryptCbc(deviceId, key);
    }
}
