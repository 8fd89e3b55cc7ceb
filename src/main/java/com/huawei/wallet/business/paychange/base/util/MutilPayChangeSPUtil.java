/*
 * Stores pay-change settings in one private SharedPreferences file. Most keys are namespaced as
 * PayChange_Multi_<scope>_<name> through buildKey, so entries for different scopes can be listed
 * and cleared by prefix. A single process-wide instance, created on the first getInstance call,
 * holds the file. Its typed put and get methods, removeValue and hasKey all build keys the same
 * way, and writes use commit so each returns whether the write reached storage. getLocalCacheKeys
 * filters the full key set by prefix and feeds the two clear methods, while the deprecated methods
 * reopen the file from a caller-supplied context and write with apply, returning no result.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.pay.util.Util;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class MutilPayChangeSPUtil {
    public static final String TAG = "MutilPayChangeSPUtil";
    public static final String SHARE_PREF_NAME = "paychange_share_pref";
    public static final String KEY_EMUI_VERSION_SUPPORT = "is_emui_version_support";
    public static final String KEY_IS_ACCOUNT_EXIST = "tag_is_account_exist";
    public static final String KEY_IS_SWITCH_ON = "tag_is_paychange_switch_on";
    public static final String KEY_EMUI_VERSION = "emui_version";
    public static final String KEY_PREFIX = "PayChange_Multi_";
    public static final String KEY_SINGLE_BANK_FLAG_INFO = "single_bank_flag_info";
    /**
     * Published through double-checked locking in getInstance; volatile lets the unlocked first
     * check see a fully constructed object.
     */
    public static volatile MutilPayChangeSPUtil instance;
    public static final byte[] LOCK = new byte[0];

    public SharedPreferences sharedPreferences;
    public Context appContext;

    /**
     * Keeps the application context rather than the one passed in; a null argument falls back to
     * BaseCommonContext.getContext() before the file is opened.
     */
    public MutilPayChangeSPUtil(Context context) {
        if (context != null) {
            this.appContext = context.getApplicationContext();
        } else {
            this.appContext = BaseCommonContext.getContext();
        }
        this.sharedPreferences = this.appContext.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * These two helpers open the same file through the caller's context instead of the cached one,
     * and only the deprecated methods use them.
     */
    public final SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
    }

    public final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    // An empty scope leaves the key unprefixed.
    public final String buildKey(String scope, String name) {
        // For scope "bank1" and name "flag" the key is "PayChange_Multi_bank1_flag"; with an empty
        // name the result is the bare scope prefix, which clearCacheByPrefix relies on.
        return TextUtils.isEmpty(scope) ? name : KEY_PREFIX + scope + "_" + name;
    }

    /**
     * The context is read only when the instance is first created; later calls return that
     * instance and ignore their argument.
     */
    public static MutilPayChangeSPUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MutilPayChangeSPUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * Keys found here are already complete, so each is passed with an empty scope to stop buildKey
     * from prefixing it again; every removal commits on its own.
     */
    public void clearAllCache() {
        ArrayList<String> localCacheKeys = getLocalCacheKeys(KEY_PREFIX);
        if (Util.isListEmpty(localCacheKeys)) {
            return;
        }
        Iterator<String> it = localCacheKeys.iterator();
        while (it.hasNext()) {
            removeValue("", it.next());
        }
    }

    /**
     * Keys containing KEY_SINGLE_BANK_FLAG_INFO survive. For scope "ab" the prefix is
     * "PayChange_Multi_ab_", so keys of scope "abc" do not match; an empty scope gives an empty
     * prefix, which every key in the file matches.
     */
    public void clearCacheByPrefix(String scope) {
        ArrayList<String> localCacheKeys = getLocalCacheKeys(buildKey(scope, ""));
        if (Util.isListEmpty(localCacheKeys)) {
            return;
        }
        Iterator<String> it = localCacheKeys.iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (!TextUtils.isEmpty(key) && !key.contains(KEY_SINGLE_BANK_FLAG_INFO)) {
                removeValue("", key);
                LogPayChange.logInfo(TAG, "clear key is" + key, false);
            }
        }
    }

    /**
     * Stored unscoped and written with apply, so the write is queued and no success flag comes
     * back.
     */
    @Deprecated
    public void setPayChangeSwitchOn(Context context, boolean switchOn) {
        getEditor(context).putBoolean(KEY_IS_SWITCH_ON, switchOn).apply();
    }

    public Map<String, ?> getAll() {
        return this.sharedPreferences.getAll();
    }

    @Deprecated
    public String getEmuiVersion(Context context) {
        return getPreferences(context).getString(KEY_EMUI_VERSION, "");
    }

    /**
     * Returns true when the scoped flag was never written.
     */
    @Deprecated
    public boolean isAccountExist(Context context, String scope) {
        return getPreferences(context).getBoolean(buildKey(scope, KEY_IS_ACCOUNT_EXIST), true);
    }

    @Deprecated
    public boolean isEmuiVersionSupport(Context context) {
        return getPreferences(context).getBoolean(KEY_EMUI_VERSION_SUPPORT, true);
    }

    @Deprecated
    public boolean isPayChangeSwitchOn(Context context) {
        return getPreferences(context).getBoolean(KEY_IS_SWITCH_ON, true);
    }

    @Deprecated
    public void setAccountExist(Context context, boolean exist, String scope) {
        getEditor(context).putBoolean(buildKey(scope, KEY_IS_ACCOUNT_EXIST), exist).apply();
    }

    @Deprecated
    public void setEmuiVersion(Context context, String version) {
        getEditor(context).putString(KEY_EMUI_VERSION, version).apply();
    }

    @Deprecated
    public void setEmuiVersionSupport(Context context, boolean support) {
        getEditor(context).putBoolean(KEY_EMUI_VERSION_SUPPORT, support).apply();
    }

    public boolean removeValue(String scope, String name) {
        return this.sharedPreferences.edit().remove(buildKey(scope, name)).commit();
    }

    public boolean hasKey(String scope, String name) {
        return this.sharedPreferences.contains(buildKey(scope, name));
    }

    public boolean putBoolean(String scope, String name, boolean value) {
        return this.sharedPreferences.edit().putBoolean(buildKey(scope, name), value).commit();
    }

    public boolean getBoolean(String scope, String name, boolean defaultValue) {
        return this.sharedPreferences.getBoolean(buildKey(scope, name), defaultValue);
    }

    public boolean putEncryptedString(String scope, String name, String value) {
        String encrypted = CommonAegisAESManager.getInstance().encryptAegisPersistentString(value);
        return this.sharedPreferences.edit().putString(buildKey(scope, name), encrypted).commit();
    }

    /**
     * A missing key sends defaultValue through the decrypt call as well, so the caller gets the
     * decrypt output of the default.
     */
    public String getDecryptedString(String scope, String name, String defaultValue) {
        String stored = this.sharedPreferences.getString(buildKey(scope, name), defaultValue);
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(stored);
    }

    public int getInt(String scope, String name, int defaultValue) {
        return this.sharedPreferences.getInt(buildKey(scope, name), defaultValue);
    }

    public boolean putInt(String scope, String name, int value) {
        return this.sharedPreferences.edit().putInt(buildKey(scope, name), value).commit();
    }

    public String getString(String scope, String name, String defaultValue) {
        return this.sharedPreferences.getString(buildKey(scope, name), defaultValue);
    }

    public boolean putString(String scope, String name, String value) {
        return this.sharedPreferences.edit().putString(buildKey(scope, name), value).commit();
    }

    /**
     * defaultValue is unboxed before the lookup, so a null default throws NullPointerException
     * even when the key exists.
     */
    public Long getLong(String scope, String name, Long defaultValue) {
        return Long.valueOf(this.sharedPreferences.getLong(buildKey(scope, name), defaultValue.longValue()));
    }

    /**
     * A null value throws on unboxing before anything is written.
     */
    public boolean putLong(String scope, String name, Long value) {
        return this.sharedPreferences.edit().putLong(buildKey(scope, name), value.longValue()).commit();
    }

    /**
     * Scans every entry from getAll, keeping non-null keys that start with prefix; returns a new
     * list, empty when nothing matches, and logs the count.
     */
    public ArrayList<String> getLocalCacheKeys(String prefix) {
        Iterator<? extends Map.Entry<String, ?>> it = getAll().entrySet().iterator();
        ArrayList<String> keys = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, ?> entry = it.next();
            if (entry != null && entry.getKey() != null && entry.getKey().toString().startsWith(prefix)) {
                keys.add(entry.getKey().toString());
            }
        }
        LogPayChange.logWarn(TAG, "getLocalCacheKey size = " + keys.size() + " prefixKey = " + prefix, false);
        return keys;
    }
}
