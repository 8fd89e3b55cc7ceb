package com.huawei.petalpay;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import com.huawei.secure.android.common.encrypt.utils.WorkKeyCryptUtil;

/**
 * The work key that encrypts stored device data: made once from secure random bytes and kept in
 * preferences encrypted under the root key of SecureKeyProvider.
 */
public final class WorkKeyManager {
    private static final String SP_KEY = "workKey";

    public final String workKey;

    private WorkKeyManager() {
        workKey = loadWorkKey();
    }

    private static String loadWorkKey() {
        Context context = ContextHolder2.Holder.INSTANCE.context;
        String rootKey = SecureKeyProvider.InstanceHolder.instance.rootKeyUtil.d();
        SharedPreferences sp = context == null ? null
                : PetalPayRootKeySPManager.getInstance(context).startDataSp;
        String stored = sp == null ? "" : sp.getString(SP_KEY, "");
        if (!TextUtils.isEmpty(stored)) {
            String key = WorkKeyCryptUtil.g(stored, rootKey);
            if (!TextUtils.isEmpty(key)) {
                return key;
            }
            PetalPayLogger.logWithTag("WorkKeyManager", "stored work key cannot be decrypted, make a new one", false);
        }
        String key = HexUtil.b(SecureRandomUtil.generateSecureRandomBytes());
        if (sp != null) {
            sp.edit().putString(SP_KEY, WorkKeyCryptUtil.o(key, rootKey)).apply();
        }
        return key;
    }

    public static final class Holder {
        public static final WorkKeyManager INSTANCE = new WorkKeyManager();
    }
}
