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

/**
 * Wraps the "paychange_share_pref" file. Scoped keys take the form
 * "PayChange_Multi_<scope>_<name>"; an empty scope uses the name as it is.
 */
public final class MutilPayChangeSPUtil {
    public static final String TAG = "MutilPayChangeSPUtil";
    public static final String SHARE_PREF_NAME = "paychange_share_pref";
    public static final String KEY_EMUI_VERSION_SUPPORT = "is_emui_version_support";
    public static final String KEY_IS_ACCOUNT_EXIST = "tag_is_account_exist";
    public static final String KEY_IS_SWITCH_ON = "tag_is_paychange_switch_on";
    public static final String KEY_EMUI_VERSION = "emui_version";
    public static final String KEY_PREFIX = "PayChange_Multi_";
    public static final String KEY_SINGLE_BANK_FLAG_INFO = "single_bank_flag_info";
    public static volatile MutilPayChangeSPUtil instance;
    public static final byte[] LOCK = new byte[0];

    public SharedPreferences sharedPreferences;
    public Context appContext;

    /**
     * A null context falls back to BaseCommonContext. Only the application context is kept, so a
     * passed Activity is not retained by the singleton.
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
     * Opens the same file through the caller's context rather than the cached instance. The
     * deprecated setters use it with apply(), which writes asynchronously and reports no result.
     */
    public final SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
    }

    public final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    // An empty scope leaves the key unprefixed.
    public final String buildKey(String str, String str2) {
        return TextUtils.isEmpty(str) ? str2 : "PayChange_Multi_" + str + "_" + str2;
    }

    /**
     * Double-checked locking on the volatile field. The context matters only on the first call;
     * later contexts are ignored.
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
     * Removes only keys with the multi prefix, so unscoped keys such as the switch and version
     * flags stay. Keys are passed with an empty scope because they are already full names.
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

    public void clearCacheByPrefix(String str) {
        // A trailing "_" keeps scope "a" from matching keys of scope "ab". An empty scope yields
        // an empty prefix, which matches every key in the file.
        ArrayList<String> localCacheKeys = getLocalCacheKeys(buildKey(str, ""));
        if (Util.isListEmpty(localCacheKeys)) {
            return;
        }
        Iterator<String> it = localCacheKeys.iterator();
        while (it.hasNext()) {
            String next = it.next();
            // Keys containing the single bank flag name survive a per-scope clear. clearAllCache
            // still removes them.
            if (!TextUtils.isEmpty(next) && !next.contains(KEY_SINGLE_BANK_FLAG_INFO)) {
                removeValue("", next);
                LogPayChange.logInfo(TAG, "clear key is" + next, false);
            }
        }
    }

    @Deprecated
    public void setPayChangeSwitchOn(Context context, boolean z) {
        getEditor(context).putBoolean(KEY_IS_SWITCH_ON, z).apply();
    }

    public Map<String, ?> getAll() {
        return this.sharedPreferences.getAll();
    }

    @Deprecated
    public String getEmuiVersion(Context context) {
        return getPreferences(context).getString(KEY_EMUI_VERSION, "");
    }

    @Deprecated
    public boolean isAccountExist(Context context, String str) {
        // Reads true when nothing has been stored for this scope.
        return getPreferences(context).getBoolean(buildKey(str, KEY_IS_ACCOUNT_EXIST), true);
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
    public void setAccountExist(Context context, boolean z, String str) {
        getEditor(context).putBoolean(buildKey(str, KEY_IS_ACCOUNT_EXIST), z).apply();
    }

    @Deprecated
    public void setEmuiVersion(Context context, String str) {
        getEditor(context).putString(KEY_EMUI_VERSION, str).apply();
    }

    @Deprecated
    public void setEmuiVersionSupport(Context context, boolean z) {
        getEditor(context).putBoolean(KEY_EMUI_VERSION_SUPPORT, z).apply();
    }

    /**
     * commit() writes synchronously and returns whether the write succeeded.
     */
    public boolean removeValue(String str, String str2) {
        return this.sharedPreferences.edit().remove(buildKey(str, str2)).commit();
    }

    public boolean hasKey(String str, String str2) {
        return this.sharedPreferences.contains(buildKey(str, str2));
    }

    public boolean putBoolean(String str, String str2, boolean z) {
        return this.sharedPreferences.edit().putBoolean(buildKey(str, str2), z).commit();
    }

    public boolean getBoolean(String str, String str2, boolean z) {
        return this.sharedPreferences.getBoolean(buildKey(str, str2), z);
    }

    public boolean putEncryptedString(String str, String str2, String str3) {
        String strEncryptAegisPersistentString = CommonAegisAESManager.getInstance().encryptAegisPersistentString(str3);
        return this.sharedPreferences.edit().putString(buildKey(str, str2), strEncryptAegisPersistentString).commit();
    }

    /**
     * The default is also passed through decryption, so it must be in the encrypted form.
     */
    public String getDecryptedString(String str, String str2, String str3) {
        String string = this.sharedPreferences.getString(buildKey(str, str2), str3);
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(string);
    }

    public int getInt(String str, String str2, int i) {
        return this.sharedPreferences.getInt(buildKey(str, str2), i);
    }

    public boolean putInt(String str, String str2, int i) {
        return this.sharedPreferences.edit().putInt(buildKey(str, str2), i).commit();
    }

    public String getString(String str, String str2, String str3) {
        return this.sharedPreferences.getString(buildKey(str, str2), str3);
    }

    public boolean putString(String str, String str2, String str3) {
        return this.sharedPreferences.edit().putString(buildKey(str, str2), str3).commit();
    }

    /**
     * The default is unboxed, so a null default throws NullPointerException.
     */
    public Long getLong(String str, String str2, Long l) {
        return Long.valueOf(this.sharedPreferences.getLong(buildKey(str, str2), l.longValue()));
    }

    public boolean putLong(String str, String str2, Long l) {
        return this.sharedPreferences.edit().putLong(buildKey(str, str2), l.longValue()).commit();
    }

    /**
     * Returns full stored key names that start with the prefix. An empty prefix returns every key.
     */
    public ArrayList<String> getLocalCacheKeys(String str) {
        Iterator<? extends Map.Entry<String, ?>> it = getAll().entrySet().iterator();
        ArrayList<String> arrayList = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<String, ?> next = it.next();
            if (next != null && next.getKey() != null && next.getKey().toString().startsWith(str)) {
                arrayList.add(next.getKey().toString());
            }
        }
        LogPayChange.logWarn(TAG, "getLocalCacheKey size = " + arrayList.size() + " prefixKey = " + str, false);
        return arrayList;
    }
}
