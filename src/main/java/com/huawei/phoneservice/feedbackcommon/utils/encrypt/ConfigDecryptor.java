/*
 * Reads the stored config text that ConfigStore holds under "r_config" and "faq_normal_config" and
 * decrypts it with AES-GCM, using the key from CipherKeyProvider.
 */
package com.huawei.phoneservice.feedbackcommon.utils.encrypt;

import android.content.Context;

import com.huawei.phoneservice.feedbackcommon.utils.ConfigStore;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

public class ConfigDecryptor {
    /**
     * decryptConfig
     *
     * @param application application
     * @return String
     */
    public static String decryptConfig(Context application) {
        String key = CipherKeyProvider.getKey(application);
        return AesGcm.decrypt(ConfigStore
                .getString(application, "r_config", "faq_normal_config"),
                key);
    }
}
