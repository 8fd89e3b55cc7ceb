/*
 * Supplies a 16-byte work key that is kept in memory once loaded. The key is persisted in
 * preferences as a Base64 string encrypted with AesGcm, using the value obtained from
 * WlacRootKeyUtil's instance as the key. getKey loads it through getKeyImpl on first use.
 * getKeyImpl either decrypts the stored value or, when isForce allows, generates and stores a
 * fresh one.
 */
package com.huawei.hms.framework.wlac.util.secure;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextHolder;
import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.common.PLSharedPreferences;
import com.huawei.hms.framework.common.SecurityBase64Utils;
import com.huawei.hms.framework.common.SecurityRandomHelper;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;

import java.io.IOException;

final class EncryptKey {
    public static final int WORK_KEY_LEN = 16;

    private static final String FRUIT = "wlacfruit";

    private static final String ORANGES = "oranges";

    private static final String TAG = "EncryptKey";

    /**
     * Cached key shared by all callers; once it is non-empty, later getKey calls return it and
     * ignore isForce.
     */
    private static byte[] tmpWorkKey;

    public EncryptKey() {
    }

    public static byte[] getKey(boolean isForce) throws IOException {
        // The class lock stops concurrent first calls from loading twice. If loading throws, the
        // cache stays empty and the next call retries.
        synchronized (EncryptKey.class) {
            if (tmpWorkKey == null || tmpWorkKey.length == 0) {
                tmpWorkKey = getKeyImpl(new PLSharedPreferences(ContextHolder.getAppContext(), FRUIT), isForce);
            }
            return tmpWorkKey;
        }
    }

    private static byte[] getKeyImpl(PLSharedPreferences sp, boolean isForce) throws IOException {
        String wk = sp.getString(ORANGES, "");
        String rootKey = WlacRootKeyUtil.getRootKeyInstance().d();
        byte[] workKey;
        if (TextUtils.isEmpty(wk)) {
            // Without isForce, a missing key is an error rather than a reason to create one.
            if (!isForce) {
                Logger.e(TAG, "getKeyImpl KeyNotFoundException");
                throw new Secure.KeyNotFoundException("The workKey does not exist");
            }
            byte[] bytes = SecurityRandomHelper.getInstance().generateSecureRandom(WORK_KEY_LEN);
            String keyStr = SecurityBase64Utils.encodeToString(bytes, 0);
            String encryptKey = AesGcm.encrypt(keyStr, rootKey);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ORANGES, encryptKey);
            // apply writes asynchronously, so the generated bytes are returned directly rather
            // than re-read.
            editor.apply();
            workKey = bytes;
            Logger.i(TAG, "generate work key success");
        } else {
            workKey = SecurityBase64Utils.decode(AesGcm.decrypt(wk, rootKey), 0);
        }
        // A stored value that decodes to nothing is invalid. Without isForce this throws; with it,
        // the entry is cleared and the recursive call finds it empty and takes the generation
        // branch.
        if (workKey == null || workKey.length == 0) {
            if (!isForce) {
                throw new Secure.KeyNotFoundException("WorkKey is invalid");
            } else {
                Logger.w(TAG, "WorkKey is Empty!");
                SharedPreferences.Editor editor = sp.edit();
                editor.putString(ORANGES, "");
                editor.apply();
                return getKeyImpl(sp, true);
            }
        }
        return workKey;
    }
}
