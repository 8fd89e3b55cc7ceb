/*
 * Reads and writes the BLE pass key, the uid and the account id in the STORE_NAME preferences
 * file. Each value goes through AesGcmKS.l before it is written and through AesGcmKS.f after it is
 * read, under the alias named with it. The last offline time record goes unchanged into the
 * separate CACHE_NAME file. The pass key is written twice, once alone and once joined with the
 * uid, and getPassKey prefers the joined entry.
 */
package com.huawei.wallet.passcommon.business.bluetooth.data;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

public class BleContext {
    public static final String ACCOUNT_ID_ALIAS = "wallet_account_id_alias";
    public static final String CACHE_NAME = "wallet_ble_context_cache";
    public static final String PASS_KEY_ALIAS = "wallet_pass_key_alias";
    public static final String PASS_KEY_AND_UID_ALIAS = "wallet_pass_key_and_uid_alias";
    public static final String STORE_NAME = "wallet_ble_context_store";

    public static BaseSharedPreferences getCachePreferences() {
        return new BaseSharedPreferences(CACHE_NAME);
    }

    /**
     * Tries the joined entry first and falls back to the standalone PASS_KEY_ALIAS entry only when
     * that yields "". For example, a joined value of "abc|" loses its empty uid in split, so the
     * standalone key is used.
     */
    public static String getPassKey() {
        String passKeyFromStore = getPassKeyFromStore();
        if (!TextUtils.isEmpty(passKeyFromStore)) {
            return passKeyFromStore;
        }
        String stored = new BaseSharedPreferences(STORE_NAME).getString(PASS_KEY_ALIAS, "");
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        return AesGcmKS.f(PASS_KEY_ALIAS, stored);
    }

    public static String getPassKeyFromStore() {
        String stored = new BaseSharedPreferences(STORE_NAME).getString(PASS_KEY_AND_UID_ALIAS, "");
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        // The joined entry uses PASS_KEY_ALIAS, not PASS_KEY_AND_UID_ALIAS, to match
        // savePassKeyAndUid; both sides must keep the same alias.
        String decrypted = AesGcmKS.f(PASS_KEY_ALIAS, stored);
        if (!TextUtils.isEmpty(decrypted)) {
            // Stored as "passKey|uid"
            String[] split = decrypted.split("\\|");
            // String.split drops trailing empty strings, so "abc|" gives one element and returns
            // "" here. "|u1" gives two elements with an empty first one, which also returns "".
            if (split.length >= 2) {
                return TextUtils.isEmpty(split[0]) ? "" : split[0];
            }
            return "";
        }
        return "";
    }

    public static String getUid() {
        String stored = new BaseSharedPreferences(STORE_NAME).getString(PASS_KEY_AND_UID_ALIAS, "");
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        String decrypted = AesGcmKS.f(PASS_KEY_ALIAS, stored);
        if (!TextUtils.isEmpty(decrypted)) {
            String[] split = decrypted.split("\\|");
            if (split.length >= 2) {
                // For "k|u1" this returns "u1". "k|u1|x" still returns "u1", because pieces past
                // index 1 are ignored.
                return TextUtils.isEmpty(split[1]) ? "" : split[1];
            }
            return "";
        }
        return "";
    }

    public static String getAccountId() {
        // Without an application context the store is not read and "" is returned.
        if (BaseCommonContext.getInstance().getContext() == null) {
            return "";
        }
        String stored = new BaseSharedPreferences(STORE_NAME).getString(ACCOUNT_ID_ALIAS, "");
        if (TextUtils.isEmpty(stored)) {
            return "";
        }
        return AesGcmKS.f(ACCOUNT_ID_ALIAS, stored);
    }

    public static void saveAccountId(String str) {
        // AesGcmKS.l runs before the context check, so with no context its result is computed,
        // dropped, and nothing is stored.
        String encrypted = AesGcmKS.l(ACCOUNT_ID_ALIAS, str);
        if (BaseCommonContext.getInstance().getContext() == null) {
            return;
        }
        new BaseSharedPreferences(STORE_NAME).putString(ACCOUNT_ID_ALIAS, encrypted);
    }

    public static void savePassKeyAndUid(String str, String str2) {
        String encrypted = AesGcmKS.l(PASS_KEY_ALIAS, str);
        if (BaseCommonContext.getInstance().getContext() == null) {
            return;
        }
        BaseSharedPreferences baseSharedPreferences = new BaseSharedPreferences(STORE_NAME);
        baseSharedPreferences.putString(PASS_KEY_ALIAS, encrypted);
        // The joined value is the pass key, "|" and the uid, written after the standalone pass
        // key.
        baseSharedPreferences.putString(PASS_KEY_AND_UID_ALIAS, AesGcmKS.l(PASS_KEY_ALIAS, str + "|" + str2));
    }

    public static final String LAST_OFFLINE_TIME = "wallet_ble_last_offline_time";

    /** Keeps the "server time|local time" record of the last online check for the offline limit. */
    public static void saveLastOfflineTime(String timeRecord) {
        // Null is stored as "", so getLastOfflineTime cannot tell a cleared record from one that
        // was never saved.
        getCachePreferences().putString(LAST_OFFLINE_TIME, timeRecord == null ? "" : timeRecord);
    }

    public static String getLastOfflineTime() {
        return getCachePreferences().getString(LAST_OFFLINE_TIME, "");
    }
}
