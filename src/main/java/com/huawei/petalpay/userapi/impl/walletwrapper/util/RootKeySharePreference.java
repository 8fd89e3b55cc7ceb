package com.huawei.petalpay.userapi.impl.walletwrapper.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;

/**
 * RootKeyManager keeps its third key and salt here, separate from petal_pay_share_pref.
 */
public final class RootKeySharePreference {
    private static final String SP_FILE_NAME = "petal_pay_user_file";

    /**
     * This runs when the instance is created, so AppContextWrapper must already hold the
     * application context before the first getInstance call.
     */
    private SharedPreferences sp = AppContextWrapper.getApplicationContext()
            .getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE);

    private RootKeySharePreference() {
    }

    /**
     * The instance, and with it the preferences handle, is created once on the first getInstance
     * call.
     */
    public static class Singleton {
        public static final RootKeySharePreference INSTANCE = new RootKeySharePreference();

        private Singleton() {
        }
    }

    /**
     * 使用获取单例对象
     *
     * @return RootKeySharePreference instance
     */
    public static RootKeySharePreference getInstance() {
        return Singleton.INSTANCE;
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
     * 删除数据。
     *
     * @param key key name
     * @return true or false
     */
    public boolean remove(String key) {
        return sp.edit().remove(key).commit();
    }
}
