/*
 * Wraps the private "paychange_share_pref" SharedPreferences file in a lazily created,
 * process-wide singleton. The first getInstance call captures the application context and opens
 * the file once; later calls ignore their context argument. The key-based put methods commit
 * synchronously and return whether the write succeeded. The deprecated setters reopen the file
 * from the given context and apply asynchronously with no result. setSupportPayChange writes to
 * MutilPayChangeSPUtil instead of this file.
 */
package com.huawei.wallet.business.paychange.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Map;

public final class PayChangeSPUtil {
    public static final String KEY_ACCOUNT_EXIST = "tag_is_account_exist";
    public static final String KEY_EMUI_VERSION = "emui_version";
    public static final String KEY_EMUI_VERSION_SUPPORT = "is_emui_version_support";
    public static final String KEY_SWITCH_ON = "tag_is_paychange_switch_on";
    public static final String KEY_UPGRADE_ONE_DAY_DATE = "upgrade_one_day_date";
    /**
     * An empty array used only as the monitor for creating the singleton.
     */
    public static final byte[] INSTANCE_LOCK = new byte[0];
    /**
     * Declared volatile so that a thread which sees a non-null instance also sees its fields set.
     */
    public static volatile PayChangeSPUtil instance;
    public static final String SHARE_PREF_NAME = "paychange_share_pref";
    public Context appContext;
    public SharedPreferences preferences;

    public PayChangeSPUtil(Context context) {
        appContext = context.getApplicationContext();
        preferences = getSharedPreferences(appContext);
    }

    public static PayChangeSPUtil getInstance(Context context) {
        // The unsynchronized check skips the lock once the instance exists. The check inside the
        // lock stops two racing threads from both creating one.
        if (instance == null) {
            byte[] lock = INSTANCE_LOCK;
            synchronized (lock) {
                if (instance == null) {
                    instance = new PayChangeSPUtil(context);
                }
            }
        }
        return instance;
    }

    public String getStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Deprecated
    public boolean isAccountExist(Context context) {
        // Defaults to true when the key was never written, as do the other deprecated boolean
        // getters.
        return getSharedPreferences(context).getBoolean(KEY_ACCOUNT_EXIST, true);
    }

    @Deprecated
    public String getEmuiVersion(Context context) {
        return getSharedPreferences(context).getString(KEY_EMUI_VERSION, "");
    }

    @Deprecated
    public boolean isEmuiVersionSupport(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_EMUI_VERSION_SUPPORT, true);
    }

    @Deprecated
    public boolean isSwitchOn(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_SWITCH_ON, true);
    }

    @Deprecated
    public boolean isUpgradeNotToday(Context context) {
        // An unset date reads as -1, which no DAY_OF_YEAR equals, so this returns true until
        // setUpgradeDate runs. Example: a stored 45 with today being day 45 gives false.
        return getSharedPreferences(context).getInt(KEY_UPGRADE_ONE_DAY_DATE, -1)
                != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public boolean removeValue(String key) {
        return preferences.edit().remove(key).commit();
    }

    /**
     * Opens the same file in the same mode as the cached preferences field.
     */
    public final SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE);
    }

    @Deprecated
    public void setAccountExist(Context context, boolean isAccountExist) {
        getEditor(context).putBoolean(KEY_ACCOUNT_EXIST, isAccountExist).apply();
    }

    @Deprecated
    public void setEmuiVersion(Context context, String saveEmuiVersion) {
        getEditor(context).putString(KEY_EMUI_VERSION, saveEmuiVersion).apply();
    }

    @Deprecated
    public void setEmuiVersionSupport(Context context, boolean isSupport) {
        getEditor(context).putBoolean(KEY_EMUI_VERSION_SUPPORT, isSupport).apply();
    }

    @Deprecated
    public void setSwitchOn(Context context, boolean isSwitchOn) {
        getEditor(context).putBoolean(KEY_SWITCH_ON, isSwitchOn).apply();
    }

    /**
     * Stores the support answer under the shared (empty) bank id, where
     * PayChangeCommonUtil.isSetSupportPayChange looks for it, as the text its readers read.
     */
    public void setSupportPayChange(Context context, boolean isSupport) {
        MutilPayChangeSPUtil.getInstance(context)
            .putString("", "is_support_paychange_sp", String.valueOf(isSupport));
    }

    @Deprecated
    public void setUpgradeDate(Context context) {
        getEditor(context).putInt(KEY_UPGRADE_ONE_DAY_DATE, Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply();
    }

    public final SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(SHARE_PREF_NAME, Context.MODE_PRIVATE).edit();
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

    public boolean putStringValue(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getIntValue(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    /**
     * defValue is unboxed for getLong, so it must not be null.
     */
    public Long getLongValue(String key, Long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean putBooleanValue(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean putIntValue(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    /**
     * value is unboxed for putLong, so it must not be null.
     */
    public boolean putLongValue(String key, Long value) {
        return preferences.edit().putLong(key, value).commit();
    }
}
