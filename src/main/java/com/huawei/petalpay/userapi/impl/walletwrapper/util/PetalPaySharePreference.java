package com.huawei.petalpay.userapi.impl.walletwrapper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;

import java.util.Map;

/**
 * Process-wide wrapper over petal_pay_share_pref. Every write uses commit(), which blocks until
 * the value is stored and reports whether it succeeded.
 */
public final class PetalPaySharePreference {
    private static final String TAG = "PetalPaySharePreference";

    private static final String SHARE_PREF_NAME = "petal_pay_share_pref";
    private static final String DEFAULT_VALUE = "---11111---0000";
    private static final byte[] SYNC_LOCK = new byte[0];

    private static volatile PetalPaySharePreference instance;

    private Context mContext;
    private SharedPreferences sp;

    /**
     * constructor
     *
     * @param context Context
     */
    private PetalPaySharePreference(Context context) {
        mContext = context;
        sp = mContext.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 使用获取单例对象
     *
     * @param context Context
     * @return PetalPaySharePreference instance
     */
    public static PetalPaySharePreference getInstance(Context context) {
        // Double-checked locking; the volatile instance lets other threads see a fully built
        // object. Only the first caller's context is kept, and contexts passed later are ignored.
        if (instance == null) {
            synchronized (SYNC_LOCK) {
                if (instance == null) {
                    instance = new PetalPaySharePreference(context);
                }
            }
        }
        return instance;
    }

    /**
     * 标识在Preference中是否存在该key。
     *
     * @param key key name
     * @return true or false
     */
    public boolean contains(String key) {
        // A null or empty key reports absent without querying the store.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return sp.contains(key);
    }

    /**
     * 取SP内容
     *
     * @return Map
     */
    public Map<String, ?> getAll() {
        return sp.getAll();
    }

    /**
     * 获取布尔值
     *
     * @param key          key name
     * @param defaultValue 如果不存在这个key被返回
     * @return boolean
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    /**
     * 获取Int
     *
     * @param key          key name
     * @param defaultValue 如果不存在这个key被返回
     * @return int
     */
    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * 获取long
     *
     * @param key          key name
     * @param defaultValue 如果不存在这个key被返回
     * @return long
     */
    public Long getLong(String key, Long defaultValue) {
        // Unboxing means a null defaultValue throws NullPointerException. The same holds for a
        // null value in putLong.
        return sp.getLong(key, defaultValue);
    }

    /**
     * 获取String
     *
     * @param key          key name
     * @param defaultValue 如果不存在这个key被返回
     * @return String
     */
    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    /**
     * AES-GCM交换读取内容，返回原始值。
     *
     * @param key               key name
     * @param defaultObjectJava 如果不存在这个key被返回
     * @return 原始内容
     */
    public String getStringWithAESDecrypt(String key, String defaultObjectJava) {
        if (TextUtils.isEmpty(key)) {
            LogPetalPay.info(TAG, "getStringWithAESDecrypt with empty key");
            return defaultObjectJava;
        }
        // DEFAULT_VALUE only marks a missing key. A missing key, an empty stored value and a
        // failed decrypt all return defaultObjectJava.
        String value = sp.getString(key, DEFAULT_VALUE);
        if (TextUtils.equals(DEFAULT_VALUE, value) || TextUtils.isEmpty(value)) {
            LogPetalPay.error(TAG, "getStringWithAESDecrypt sp value is empty", false);
            return defaultObjectJava;
        }
        // Expects a value written by putStringWithAESEncrypt and decrypts it with the current root
        // key.
        String decryptValue = AesGcmUtil.decryptByGcm(value);
        if (TextUtils.isEmpty(decryptValue)) {
            LogPetalPay.error(TAG, "getStringWithAESDecrypt decrypt fail default value", false);
            return defaultObjectJava;
        }
        return decryptValue;
    }

    /**
     * 将布尔值插入到首选项中。
     *
     * @param key   key name
     * @param value putValue
     * @return true or false
     */
    public boolean putBoolean(String key, boolean value) {
        return sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 将int值插入到首选项中。
     *
     * @param key   key name
     * @param value putValue
     * @return true or false
     */
    public boolean putInt(String key, int value) {
        return sp.edit().putInt(key, value).commit();
    }

    /**
     * 将long值插入到首选项中。
     *
     * @param key   key name
     * @param value putValue
     * @return true or false
     */
    public boolean putLong(String key, Long value) {
        return sp.edit().putLong(key, value).commit();
    }

    /**
     * 将字串插入到首选项中。
     *
     * @param key   key name
     * @param value putValue
     * @return true or false
     */
    public boolean putString(String key, String value) {
        return sp.edit().putString(key, value).commit();
    }

    /**
     * 将字串加密后插入到首选项当中。
     *
     * @param key              key name
     * @param originObjectJava putValueObject
     * @return true or false
     */
    public boolean putStringWithAESEncrypt(String key, String originObjectJava) {
        String value = "";
        // A null or empty input is stored as "" without encrypting, and getStringWithAESDecrypt
        // then treats that as missing.
        if (TextUtils.isEmpty(originObjectJava)) {
            LogPetalPay.error(TAG, "putStringWithAESEncrypt value is null");
        } else {
            value = AesGcmUtil.encryptByGcm(originObjectJava);
            // If encryption fails nothing is written, so the previous stored value stays.
            if (TextUtils.isEmpty(value)) {
                LogPetalPay.info(TAG, "putStringWithAESEncrypt encryptByGcm result is false");
                return false;
            }
        }
        boolean result = sp.edit().putString(key, value).commit();
        LogPetalPay.info(TAG, "putStringWithAESEncrypt result is " + result);
        return result;
    }

    /**
     * 删除数据。
     *
     * @param key key name
     * @return true or false
     */
    public boolean remove(String key) {
        return sp.edit().remove(key).commit();
    }

}
