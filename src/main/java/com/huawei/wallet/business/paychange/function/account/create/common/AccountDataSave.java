/*
 * Holds a process-wide map of string pairs for short-lived account data, with an option to store
 * values encrypted. getInstance creates the single instance lazily. The map itself is created by
 * the first put or putEncrypted and dropped again by clear. Values written with putEncrypted must
 * be read with getDecrypted, because get returns the stored ciphertext.
 */
package com.huawei.wallet.business.paychange.function.account.create.common;

import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于临时存储信息
 *
 */
public final class AccountDataSave {

    /**
     * Marked volatile so the second null check in getInstance sees a fully built object.
     */
    public static volatile AccountDataSave instance = null;

    public static final byte[] LOCK = new byte[0];

    public Map<String, String> bindings;

    public static AccountDataSave getInstance() {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new AccountDataSave();
                }
            }
        }

        return instance;
    }

    /**
     * 清除数据
     */
    public void clear() {
        // Only a non-empty map is cleared and set to null; an empty map stays in place.
        if (null != bindings && !bindings.isEmpty()) {
            bindings.clear();
            bindings = null;
        }
    }

    /**
     * 根据key获取值
     *
     * @param key key
     * @return String
     */
    public String get(String key) {
        // Returns "" when no map exists yet, but null when the map exists and lacks the key.
        return bindings == null ? "" : bindings.get(key);
    }

    /**
     * 根据key获取解密后的值
     *
     * @param key key
     * @return String
     */
    public String getDecrypted(String key) {
        if (bindings == null) {
            return "";
        }

        if (bindings.get(key) == null) {
            return "";
        }

        // The earlier checks ensure only a non-null stored value reaches the decrypt call; a
        // missing map or key gives "".
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(bindings.get(key));
    }

    /**
     * 存入key-value
     *
     * @param key   key
     * @param value value
     */
    public void put(String key, String value) {
        if (null == bindings) {
            bindings = new HashMap<String, String>();
        }

        bindings.put(key, value);
    }

    /**
     * 存入加密后的key-value
     *
     * @param key   key
     * @param value value
     */
    public void putEncrypted(String key, String value) {
        if (null == bindings) {
            bindings = new HashMap<>();
        }

        // Only the encrypted form is stored, so the plain value is not kept in the map.
        bindings.put(key, CommonAegisAESManager.getInstance().encryptAegisPersistentString(value));
    }

    /**
     * 根据key移除数据
     *
     * @param key key
     */
    public void remove(String key) {
        if (null != bindings && !bindings.isEmpty()) {
            bindings.remove(key);
        }
    }
}
