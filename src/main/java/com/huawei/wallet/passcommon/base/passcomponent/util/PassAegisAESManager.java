/*
 * Passes a string and a key to AesCbc, using t in the encrypt methods and k in the decrypt
 * methods, and logs an entry line on each call. The key is either supplied by the caller or taken
 * from CommonAegisAESManager. The single instance lives in the nested holder class and is created
 * when getInstance first loads it.
 */
package com.huawei.wallet.passcommon.base.passcomponent.util;

import com.huawei.secure.android.common.encrypt.aes.AesCbc;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.CommonAegisAESManager;

public class PassAegisAESManager {
    public static final String TAG = "PassAegisAESManager";

    public static class Singletone {
        public static final PassAegisAESManager instance = new PassAegisAESManager();
    }

    public static PassAegisAESManager getInstance() {
        return Singletone.instance;
    }

    public String encryptAegisPersistentWithKey(String content, String key) {
        LogC.info(TAG, "encryptAegisPersistent enter", false);
        return AesCbc.t(content, key);
    }

    public String decryptAegisPersistentWithKey(String content, String key) {
        LogC.info(TAG, "descryptAegisPersistent enter", false);
        return AesCbc.k(content, key);
    }

    public String getAegisKey() {
        // The no-key methods fetch the key here on every call, so each uses whatever
        // CommonAegisAESManager returns at that moment.
        return CommonAegisAESManager.getInstance().getAegisKey();
    }

    public String encryptAegisPersistent(String content) {
        LogC.info(TAG, "encryptAegisPersistent enter", false);
        return AesCbc.t(content, getAegisKey());
    }

    public String decryptAegisPersistent(String content) {
        LogC.info(TAG, "descryptAegisPersistent enter", false);
        return AesCbc.k(content, getAegisKey());
    }

    public String encryptAegisKeyAndIvPersistent(String content) {
        LogC.info(TAG, "encryptAegisKeyAndIvPersistent enter", false);
        // Makes the same call as encryptAegisPersistent; only the log text differs.
        return AesCbc.t(content, getAegisKey());
    }
}
