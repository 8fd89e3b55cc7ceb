package com.huawei.hvi.ability.component.db.manager.base.config;

import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.encrypt.aes.EncrptKey;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

/**
 * The configuration of encryption database
 *
 */
public final class EncryptionConfig {

    /**
     * Created once when the class loads and shared by all callers.
     */
    private static final EncryptionConfig instance = new EncryptionConfig();

    private boolean encrypted = false;

    /**
     * Only the AES128Encrypter output is held here. setEncryptKey encrypts the key, and
     * getEncryptKey decrypts it on every read.
     */
    private String encryptKey;

    private EncryptionConfig() {
    }

    /**
     * Gets the instance
     *
     * @return instance
     */
    public static EncryptionConfig getInstance() {
        return instance;
    }

    /**
     * Is Encrypted database
     *
     * @return true if encrypted yes otherwise is no
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Sets the encrypted
     *
     * @param enable encrypted
     */
    public void setEncrypted(boolean enable) {
        this.encrypted = enable;
    }

    /**
     * Get Encrypt key
     *
     * @return Encrypt key
     */
    public String getEncryptKey() {
        // When no key has been set, or after clearEncryptKey, the result is the hex string of
        // EncrptKey.getKey() itself.
        if (StringUtils.isEmpty(encryptKey)) {
            Logger.w("EncryptionConfig", "getEncryptKey,encryptKey is null.");
            return StringUtils.bytesToHexString(EncrptKey.getKey());
        } else {
            Logger.i("EncryptionConfig", "getEncryptKey");
            return AES128Encrypter.decrypt(encryptKey, EncrptKey.getKey());
        }
    }

    /**
     * set encrypt key
     *
     * @param key encrypt key
     */
    public void setEncryptKey(String key) {
        // A null or empty key is ignored and the previous key stays. Use clearEncryptKey to remove
        // it.
        if (StringUtils.isEmpty(key)) {
            Logger.w("EncryptionConfig", "setEncryptKey,key is null");
            return;
        }
        Logger.i("EncryptionConfig", "setEncryptKey");
        this.encryptKey = AES128Encrypter.encrypt(key, EncrptKey.getKey());
    }

    /**
     * Clear encrypt key
     */
    public void clearEncryptKey() {
        // After clearing, getEncryptKey falls back to the built-in key again.
        this.encryptKey = null;
    }
}
