/*
 * Stores web-view white lists in a private SharedPreferences file, one string per key, and reads
 * them back in a fixed order: dictionary data first, then the local file, then the overseas
 * preferences. Values written by saveWhiteList are encrypted and marked with a companion boolean
 * key (the key plus ENCRYPT_SUFFIX_KEY), which isEncrypted checks before a value is decrypted on
 * read.
 */
package com.huawei.wallet.base.module.webview.whitelist;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.logic.overseas.storage.OverSeasPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Map;

public class WhiteListSpUtil {
    public static final String ENCRYPT_SUFFIX_KEY = "_URL_WHITE_LIST_ENCRYPT_SUFFIX_KEY";
    public static final String SP_NAME = "WALLET_WEBVIEW_WHITE_LIST_SP_NAME";
    public static final String TAG = "WhiteListSpUtil";

    /**
     * Returns null when the file cannot be opened. Every method here checks for that and falls
     * back to null, false or doing nothing.
     */
    public static SharedPreferences getSharedPreferences() {
        SharedPreferences sp = null;
        try {
            sp = BaseCommonContext.getContext().getSharedPreferences("WALLET_WEBVIEW_WHITE_LIST_SP_NAME", Context.MODE_PRIVATE);
        } catch (IllegalStateException e) {
            LogC.error(TAG, "SharedPreferences getSp IllegalStateException");
        }
        return sp;
    }

    public static String getWhiteListCache(String keyName) {
        // Dictionary data takes precedence; the local copy is then dropped.
        String result = GetDicUtil.getDicData(UrlLoadWhiteListUtil.WHITE_LIST_DIC_NAME, keyName);
        if (!TextUtils.isEmpty(result)) {
            removeWhiteList(keyName);
            return result;
        }
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            return null;
        }
        String spValue = sp.getString(keyName, null);
        // A missing local value, or an empty key, falls back to the overseas preferences, which
        // are passed an empty default.
        if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(spValue)) {
            return OverSeasPreferences.getInstance(BaseCommonContext.getContext()).getStringValue(keyName, "");
        }
        // A value without the encryption flag is returned as stored.
        if (!isEncrypted(keyName)) {
            return spValue;
        }
        return CommonAegisAESManager.getInstance().decryptAegisPersistentString(spValue);
    }

    public static boolean hasWhiteListCache(String keyName) {
        return !TextUtils.isEmpty(getWhiteListCache(keyName));
    }

    public static boolean isEncrypted(String keyName) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            return false;
        }
        return sp.getBoolean(keyName + ENCRYPT_SUFFIX_KEY, false);
    }

    /**
     * Only the value key is removed, and its encryption flag entry is left in place; commit writes
     * synchronously.
     */
    public static void removeWhiteList(String keyName) {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(keyName);
            editor.commit();
        }
    }

    /**
     * Null or empty maps write nothing, and entries with an empty key or value are skipped. The
     * save_url_whitelist marker is still set whenever the file opens.
     */
    public static void saveWhiteList(Map<String, String> whiteListMap) {
        if (whiteListMap != null && !whiteListMap.isEmpty()) {
            SharedPreferences sp = getSharedPreferences();
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                for (Map.Entry<String, String> entry : whiteListMap.entrySet()) {
                    if (!(TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue()))) {
                        // Each value is encrypted and flagged together, so getWhiteListCache knows
                        // to decrypt it.
                        editor.putString(entry.getKey(), CommonAegisAESManager.getInstance().encryptAegisPersistentString(entry.getValue()));
                        editor.putBoolean(entry.getKey() + ENCRYPT_SUFFIX_KEY, true);
                    }
                }
                editor.putBoolean("save_url_whitelist", true);
                editor.commit();
            }
        }
    }
}
