/*
 * Stores string values in the private SharedPreferences file lasttimekeeper, one entry per key,
 * and is used by LastTimeKeeper to persist countdown state.
 */
package com.huawei.pay.util.timekeeper;

import android.content.Context;
import android.content.SharedPreferences;

/*
持久化，用SharedPreferences实现，通过commit()同步写入
*/

public class AppDataStore {

    /**
     * Every LastTimeKeeper writes to this one file, so each keeper needs its own key.
     */
    public static final String PREF_NAME = "lasttimekeeper"; // 存储文件SharedPreferences的文件名

    public boolean remove(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        // commit() writes synchronously and returns whether the write succeeded, and that result
        // is passed back to the caller.
        return editor.commit();
    }

    /**
     * 读取SharedPreferences中存储的值，不存在时返回空字符串
     */
    public String getValue(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /**
     * Overwrites any earlier value stored under the same key.
     */
    public boolean putValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        return editor.commit();
    }
}
