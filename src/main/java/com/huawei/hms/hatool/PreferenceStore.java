package com.huawei.hms.hatool;

import android.content.Context;
import android.text.TextUtils;

/**
 * "global_v2"中保存的配置值；加密值用当前工作密钥(AES-CBC)解密
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static String getStoredValue(Context context, String name, String defaultValue) {
        return SharedPreferencesHelper.getString(context, "global_v2", name, defaultValue);
    }

    public static String getStoredValueEncrypted(Context context, String name, String defaultValue) {
        String stored = getStoredValue(context, name, "");
        String key = WorkKeyManager.getInstance().getEncryptedKey();
        if (TextUtils.isEmpty(stored) || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return AesCipher.decryptCbc(stored, key);
        } catch (RuntimeException e) {
            Logger2.w("PreferenceStore", "decrypt stored value failed");
            return defaultValue;
        }
    }
}
