package com.huawei.wallet.clone.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.wallet.utils.CommonAegisAESManager;

/**
 * Wraps the "wallet_clone" preferences file. Without a context, the plain getters return their
 * defaults and the putters return false.
 */
public class WalletClonePreferences {

    public static final String TAG = "CLONE_" + WalletClonePreferences.class.getSimpleName();

    public static final String preferencesName = "wallet_clone";

    public static final byte[] LOCK = new byte[0];

    public static final String hasControlOpen = "hasControlOpen";

    /**
     * volatile is needed so the double-checked lock below never publishes a partly built instance.
     */
    public static volatile WalletClonePreferences instance = null;

    public Context context;

    public SharedPreferences sharedPreferences = null;


    /**
     * WalletClonePreferences
     *
     * @param ctx ctx
     */
    public WalletClonePreferences(Context ctx) {
        // A null ctx leaves sharedPreferences null. Each plain accessor checks for that.
        this.context = ctx;
        if (null != ctx) {
            this.sharedPreferences = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        }
    }

    /**
     * 单例对象
     *
     * @param context context
     * @return WalletClonePreferences
     */
    public static WalletClonePreferences getInstance(Context context) {
        // The first caller's context decides the instance. context must be non-null, and only its
        // application context is kept.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new WalletClonePreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 取得的Boolean值
     *
     * @param key   key
     * @param value value
     * @return boolean result
     */
    public boolean getBoolean(String key, boolean value) {
        if (this.sharedPreferences == null) {
            return value;
        }
        return this.sharedPreferences.getBoolean(key, value);
    }

    public final String getDecryptedString(String key, String defaultValue) {
        String resultStr;
        // Unlike the plain getters, this requires sharedPreferences to be non-null. An empty
        // stored value or an empty decryption result yields defaultValue.
        String encodeStr = sharedPreferences.getString(key, defaultValue);
        if (!TextUtils.isEmpty(encodeStr)) {
            CommonAegisAESManager commonAegisAESManager = CommonAegisAESManager.getInstance();
            resultStr = commonAegisAESManager.decrypt(encodeStr);
            if (TextUtils.isEmpty(resultStr)) {
                return defaultValue;
            }
            return resultStr;
        }
        return defaultValue;
    }

    /**
     * 获取int值
     *
     * @param key   key
     * @param value value
     * @return result int Value
     */
    public int getInt(String key, int value) {
        if (this.sharedPreferences == null) {
            return value;
        }
        return this.sharedPreferences.getInt(key, value);
    }


    /**
     * 获取String String值
     *
     * @param key key
     * @param str str
     * @return String值
     */
    public String getString(String key, String str) {
        if (this.sharedPreferences == null) {
            return str;
        }
        return this.sharedPreferences.getString(key, str);
    }

    /**
     * 获取String
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return String值
     */
    public String getSecureString(String key, String defaultValue) {
        return getDecryptedString(key, defaultValue);
    }

    /**
     * 设置boolean值
     *
     * @param key         key
     * @param defaultBool defaultBool
     * @return a boolean value
     */
    public boolean putBoolean8(String key, boolean defaultBool) {
        if (this.sharedPreferences == null) {
            return false;
        }
        // commit writes synchronously and reports whether the value was persisted.
        return this.sharedPreferences.edit().putBoolean(key, defaultBool).commit();
    }

    public final boolean putEncryptedString(String key, String value) {
        CommonAegisAESManager commonAegisAESManager = CommonAegisAESManager.getInstance();
        // Requires sharedPreferences to be non-null. The encrypted form is what gets stored.
        String encodeStr = commonAegisAESManager.encrypt(value);
        return sharedPreferences.edit().putString(key, encodeStr).commit();
    }

    /**
     * 设置int值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return a boolean value
     */
    public boolean putInt8(String key, int defaultValue) {
        if (sharedPreferences == null) {
            return false;
        }
        return sharedPreferences.edit().putInt(key, defaultValue).commit();
    }


    /**
     * put string to sharedPreferences
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return a boolean value
     */
    public boolean putString8(String key, String defaultValue) {
        if (this.sharedPreferences == null) {
            return false;
        }
        return this.sharedPreferences.edit().putString(key, defaultValue).commit();
    }

    /**
     * put string to sharedPreferences
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return a boolean value
     */
    public boolean putSecureString(String key, String defaultValue) {
        return putEncryptedString(key, defaultValue);
    }
}
