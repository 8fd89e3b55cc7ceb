/*
 * Keeps small H5 data values in a process-wide singleton, cached in memory and persisted encrypted
 * in WalletBigDataPreferences. saveData writes the map under the first two arguments joined, and
 * the preference entry under the second argument alone, encrypted with an alias hashed from the
 * first. getData reads the map first and falls back to decrypting the stored entry. clearCache
 * empties the map and deletes stored entries whose keys start with h5_common_ or petalloan_.
 */
package com.huawei.wallet.base.module.webview.util;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.keystore.aes.AesGcmKS;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.sp.WalletBigDataPreferences;
import com.huawei.wallet.utils.crypto.SHA_256;

import java.util.HashMap;
import java.util.Map;

public class H5DataManager {
    public static final String H5_COMMON_PREFIX = "h5_common_";
    public static final Object LOCK = new Object();
    public static final String PETALLOAN_PREFIX = "petalloan_";
    public static final String PNG_BASE64_PREFIX = "data:image/png;base64,";
    public static final String TAG = "H5DataManager";
    /**
     * volatile is needed for the double-checked locking in getInstance to publish a fully built
     * instance.
     */
    public static volatile H5DataManager instance;
    public static final String WECHAT_SESSION = "wechatSession";
    public static final String WECHAT_TIMELINE = "wechatTimeline";
    public Context context;
    public Map<String, String> dataMap = new HashMap();

    /**
     * Keeps only the application context, so the singleton does not hold on to an Activity passed
     * in.
     */
    public H5DataManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Hashes a fixed prefix with the first argument, so the same first argument always yields the
     * same key alias.
     */
    public final String getKeyAlias(String str) {
        return SHA_256.digest("H5DataManager_" + str, null);
    }

    /**
     * The context matters only on the first call; later calls return the existing instance
     * whatever context is passed.
     */
    public static H5DataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new H5DataManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Matching is by prefix on the preference key, so stored entries under other keys survive.
     */
    public void clearCache() {
        this.dataMap = new HashMap();
        Map<String, ?> allData = WalletBigDataPreferences.getInstance(this.context).getAll();
        if (allData != null) {
            for (Map.Entry next : allData.entrySet()) {
                if (next.getKey() != null && (((String) next.getKey()).startsWith(H5_COMMON_PREFIX) || ((String) next.getKey()).startsWith(PETALLOAN_PREFIX))) {
                    WalletBigDataPreferences.getInstance(this.context).remove((String) next.getKey());
                }
            }
        }
    }

    /**
     * Returns an empty string instead of throwing when the library call fails.
     */
    public static String decryptWithAesGcm(String str, String str2) {
        try {
            return AesGcmKS.f(str, str2);
        } catch (Exception unused) {
            LogC.error(TAG, "decrypt exception");
            return "";
        }
    }

    /**
     * Any exception yields an empty string, which saveData then stores as the value.
     */
    public static String encryptWithAesGcm(String str, String str2) {
        try {
            return AesGcmKS.l(str, str2);
        } catch (Exception unused) {
            LogC.error(TAG, "decrypt exception");
            return "";
        }
    }

    /**
     * Example: getData("a_","k") first checks the map at "a_k", then decrypts preference "k" with
     * the alias of "a_". An empty or missing stored entry returns the map value, which is null or
     * empty. Empty arguments return an empty string.
     */
    public String getData(String str, String str2) {
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2)) {
            String str3 = this.dataMap.get(str + str2);
            if (!TextUtils.isEmpty(str3)) {
                LogC.info(TAG, "getLoanData from map");
                return str3;
            }
            String storedData = WalletBigDataPreferences.getInstance(this.context).getString(str2, "");
            if (!TextUtils.isEmpty(storedData)) {
                return decryptWithAesGcm(getKeyAlias(str), storedData);
            }
            LogC.info(TAG, "getLoanData from sp data is empty");
            return str3;
        }
        LogC.error(TAG, "getLoanData validate data");
        return "";
    }

    public void saveData(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            LogC.error(TAG, "saveAndEncryptData validate data");
            return;
        }
        this.dataMap.put(str + str2, str3);
        String encrypted;
        // An empty value is stored as an empty string without encryption, so getData later treats
        // it as missing.
        if (!TextUtils.isEmpty(str3)) {
            LogC.info(TAG, "saveAndEncryptData data not empty");
            encrypted = encryptWithAesGcm(getKeyAlias(str), str3);
        } else {
            encrypted = "";
        }
        WalletBigDataPreferences.getInstance(this.context).putString(str2, encrypted);
    }
}
