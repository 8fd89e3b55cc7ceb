package com.huawei.wallet.storage.sp;

import android.content.Context;

import com.huawei.pay.logic.crypto.PayAesManager;

/**
 * The signed-in account's settings: user id, country, child mode and the login flag. The first
 * caller's context builds the singleton.
 */
public final class AccountPreferences extends BaseSharedPreferences {
    public static final String KEY_IS_LOGIN = "is_login";

    private static final byte[] LOCK = new byte[0];

    private static volatile AccountPreferences instance;

    private AccountPreferences(Context context) {
        super(context, "account_preferences");
    }

    public static AccountPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccountPreferences(context);
                }
            }
        }
        return instance;
    }

    public static AccountPreferences y(Context context) {
        return getInstance(context);
    }

    public boolean isLoggedIn() {
        return getBoolean(KEY_IS_LOGIN, false);
    }

    public void setAccountLogin(boolean isLogin) {
        putBoolean(KEY_IS_LOGIN, isLogin);
    }

    public void G(boolean isLogin) {
        setAccountLogin(isLogin);
    }

    /**
     * Stores the value encrypted; getDecryptedString reads it back.
     */
    public void putStringAndEncode(String key, String value) {
        putString(key, PayAesManager.getInstance().encrypt(value));
    }

    public String getDecryptedString(String key, String defValue) {
        String stored = getString(key, null);
        return stored == null ? defValue : PayAesManager.getInstance().decrypt(stored);
    }

    public String getStringValue(String key, String defValue) {
        return getString(key, defValue);
    }

    public String getUserId(String key, String defValue) {
        return getString(key, defValue);
    }

    public String B(String key, String defValue) {
        return getString(key, defValue);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public boolean w(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void putStringValue(String key, String value) {
        putString(key, value);
    }

    public void o(String key, String value) {
        putString(key, value);
    }

    public void putBooleanValue(String key, boolean value) {
        putBoolean(key, value);
    }

    public void setLoggedIn(boolean isLogin) {
        setAccountLogin(isLogin);
    }

    public boolean D() {
        return isLoggedIn();
    }

    public void setLogin(boolean isLogin) {
        setAccountLogin(isLogin);
    }

    /**
     * Written at once, as the process is killed right after.
     */
    public void setAnonymousLoginSuccess(boolean isSuccess) {
        if (isValid()) {
            sharedPreferences.edit().putBoolean("anonymous_login_success", isSuccess).commit();
        }
    }
}
