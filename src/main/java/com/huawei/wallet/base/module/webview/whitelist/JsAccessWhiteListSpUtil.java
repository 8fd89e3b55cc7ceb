package com.huawei.wallet.base.module.webview.whitelist;

import android.os.Looper;
import android.text.TextUtils;

import com.huawei.wallet.storage.sp.BaseSharedPreferences;
import com.huawei.wallet.utils.CommonAegisAESManager;

import java.util.Map;

/**
 * handle sharepreferences and sync logic
 *
 */
public class JsAccessWhiteListSpUtil {

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the product fits in an int before widening to
     * long.
     */
    public static final long SYNC_INTERVAL_MILLIS = 24 * 60 * 60 * 1000;

    public static final String SP_FILE_NAME = "WALLET_WEBVIEW_JS_ACCESS_WHITE_LIST_SP_NAME";

    public static final String LAST_SYNC_TIME_KEY = "LAST_SYNC_JS_ACCESS_WHITE_LIST_SUCCESS_TIME_FROM_SERVER";

    /**
     * A value is decrypted only when its key plus this suffix holds true.
     */
    public static final String ENCRYPT_SUFFIX_KEY = "_JS_ACCESS_WHITE_LIST_ENCRYPT_SUFFIX_KEY";

    /**
     * get js access white list info(stored in persistence), values saved without encryption
     * are returned as they are
     *
     * @param key key to query
     */
    public static String getJsAccessWhiteListInfo(String key) {
        // Throws on the main thread; a missing or empty value gives an empty string.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // 该方法阻塞线程，因此不可在主线程调用
            throw new WhiteListException("getJsAccessWhiteListInfo can not be invoke in main thread");
        }
        String encryptWhiteListString = getPreferences().getString(key, null);
        if (TextUtils.isEmpty(encryptWhiteListString)) {
            return "";
        }

        boolean isEncrypted = isEncryptedWhiteList(key);
        if (!isEncrypted) {
            // Values without the flag are returned as stored.
            return encryptWhiteListString;
        }

        return CommonAegisAESManager.getInstance()
                .decryptAegisPersistentString(encryptWhiteListString);
    }

    /**
     * Each call builds a new wrapper over the same preferences file.
     */
    public static BaseSharedPreferences getPreferences()
    {
        return new BaseSharedPreferences(SP_FILE_NAME);
    }

    public static boolean isEncryptedWhiteList(String whiteListKey) {
        String encryptSuffixKey = whiteListKey + ENCRYPT_SUFFIX_KEY;
        return getPreferences().getBoolean(encryptSuffixKey, false);
    }

    /**
     * check time of last success sync, if (now -last sync) > sync interval means sync
     *
     * @return true if need to sync from server
     */
    public static boolean isSyncDue()
    {
        // With no recorded sync the default 0 makes a sync due at once. If the clock is set back
        // before the last sync, the difference is negative and no sync is due.
        long lastSuccessSyncTime = getPreferences().getLong(LAST_SYNC_TIME_KEY, 0);
        long now = System.currentTimeMillis();
        return now - lastSuccessSyncTime > SYNC_INTERVAL_MILLIS;
    }

    /**
     * check whether a sync from server has ever succeeded
     *
     * @return true if a success sync time was recorded
     */
    public static boolean hasSyncedBefore() {
        BaseSharedPreferences preferences =
                new BaseSharedPreferences(SP_FILE_NAME);
        // 0 is the default, so only a recorded sync time counts.
        return preferences.getLong(LAST_SYNC_TIME_KEY, 0) > 0;
    }

    /**
     * save white list info to sp
     *
     * @param whiteListInfoMap map
     */
    public static void saveWhiteList(Map<String, String> whiteListInfoMap) {
        // A null or empty map writes nothing, so a failed fetch never clears the saved whitelist.
        // Entries with an empty key or value are skipped, and keys absent from the map keep their
        // old values.
        if (whiteListInfoMap == null || whiteListInfoMap.isEmpty()) {
            return;
        }
        BaseSharedPreferences preferences = getPreferences();
        for (Map.Entry<String, String> entry : whiteListInfoMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            preferences.putString(entry.getKey(), CommonAegisAESManager.getInstance()
                    .encryptAegisPersistentString(entry.getValue()));
            // The flag is written for every saved entry, so reads decrypt the value.
            preferences.putBoolean(entry.getKey() + ENCRYPT_SUFFIX_KEY, true);
        }
    }

    /**
     * record time when sync from server success
     */
    public static void recordSyncTime()
    {
        BaseSharedPreferences preferences = getPreferences();
        preferences.putLong(LAST_SYNC_TIME_KEY, System.currentTimeMillis());
    }

    public static String getWhiteList(String key) {
        return getJsAccessWhiteListInfo(key);
    }

    public static boolean hasWhiteListCache() {
        return hasSyncedBefore();
    }
}
