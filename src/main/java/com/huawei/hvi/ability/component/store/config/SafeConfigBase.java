package com.huawei.hvi.ability.component.store.config;

import com.huawei.hvi.ability.component.encrypt.aes.AES128Encrypter;
import com.huawei.hvi.ability.component.encrypt.aes.EncrptKey;

/**
 * 安全配置基类
 * 提供统一配置接口
 */
public abstract class SafeConfigBase extends ConfigBase {
    private ICryptor cryptor;

    /**
     * Guards cryptor so initCryptor and lazy creation of the default cannot race.
     */
    private final Object lock = new Object();

    /**
     * constructor
     *
     * @param configName config name
     */
    public SafeConfigBase(String configName) {
        super(configName);
    }

    /**
     * initCryptor
     *
     * @param cryptor cryptor
     */
    public void initCryptor(ICryptor cryptor) {
        // Call before the first safe* use; otherwise DefaultCryptor is installed. Values written
        // with one cryptor need the same one to decrypt.
        synchronized (lock) {
            this.cryptor = cryptor;
        }
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key   key
     * @param value value
     */
    public void safePut(String key, String value) {
        String encrptValue = getCryptor().encrypt(value);
        put(key, encrptValue);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key   key
     * @param value value
     */
    public void safePutWithSP(String key, String value) {
        String encrptValue = getCryptor().encrypt(value);
        putWithSP(key, encrptValue);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key   key
     * @param value value
     */
    public void safeCommitWithSP(String key, String value) {
        String encrptValue = getCryptor().encrypt(value);
        commitWithSP(key, encrptValue);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key key
     * @return decrypted value
     */
    public String safeGetString(String key) {
        // Reads memory only, so this pairs with safePut; use safeGetStringWithSP for values saved
        // by safePutWithSP.
        String encrptValue = getString(key);
        return getCryptor().decrypt(encrptValue);
    }

    /**
     * 对存储空间的数据做操作
     *
     * @param key key
     * @return decrypted value
     */
    public String safeGetStringWithSP(String key) {
        String encrptValue = getStringWithSP(key);
        return getCryptor().decrypt(encrptValue);
    }

    /**
     * Gets the encryption class (memory delay loading)
     *
     * @return cryptor
     */
    private ICryptor getCryptor() {
        synchronized (lock) {
            if (this.cryptor == null) {
                this.cryptor = new DefaultCryptor();
            }
            return this.cryptor;
        }
    }

    /**
     * Encryption class implementation
     */
    static class DefaultCryptor implements ICryptor {

        /**
         * constructor
         */
        private DefaultCryptor() {
        }

        @Override
        public String encrypt(String value) {
            // Both directions use EncrptKey.getKey(), so encrypt and decrypt must see the same
            // key.
            return AES128Encrypter.encrypt(value, EncrptKey.getKey());
        }

        @Override
        public String decrypt(String value) {
            return AES128Encrypter.decrypt(value, EncrptKey.getKey());
        }
    }

}
