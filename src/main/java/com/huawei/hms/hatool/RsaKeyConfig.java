package com.huawei.hms.hatool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各国家/地区(countryCode + cpCode)工作密钥加密用的RSA公钥(Base64)；未配置时为null
 */
public final class RsaKeyConfig {
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    private RsaKeyConfig() {
    }

    public static void putRsaPublicKey(String countryCode, String cpCode, String publicKey) {
        KEYS.put(countryCode + "-" + cpCode, publicKey);
    }

    public static String getRsaPublicKey(String countryCode, String cpCode) {
        return KEYS.get(countryCode + "-" + cpCode);
    }
}
