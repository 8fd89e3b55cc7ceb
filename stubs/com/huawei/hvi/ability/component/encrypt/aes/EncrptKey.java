/*
 * Stand-in for the video ability library's storage encryption key: 16 random bytes made once per
 * installation and kept in the app's private preferences.
 */
package com.huawei.hvi.ability.component.encrypt.aes;

import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.hvi.ability.util.AppContext;

import java.security.SecureRandom;

public final class EncrptKey {
    private static byte[] key;

    private EncrptKey() {
    }

    public static synchronized byte[] getKey() {
        if (key == null) {
            SharedPreferences prefs = AppContext.getContext().getSharedPreferences("hvi_storage_key", 0);
            String stored = prefs.getString("key", null);
            if (stored == null) {
                byte[] fresh = new byte[16];
                new SecureRandom().nextBytes(fresh);
                stored = Base64.encodeToString(fresh, Base64.NO_WRAP);
                prefs.edit().putString("key", stored).apply();
            }
            key = Base64.decode(stored, Base64.NO_WRAP);
        }
        return key.clone();
    }
}
