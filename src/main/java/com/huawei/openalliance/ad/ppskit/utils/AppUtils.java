package com.huawei.openalliance.ad.ppskit.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The kit's secret key for the fields it stores encrypted: made at random on first use and kept
 * in the kit's preferences; after a reset the next use makes a new one.
 */
public final class AppUtils {
    private static final String PREFS = "pps_secret";

    private static final String KEY = "secret_key";

    private static final int KEY_BYTES = 16;

    private static byte[] secretKey;

    private static SharedPreferences prefs;

    private AppUtils() {
    }

    public static synchronized byte[] getSecretKey(Context context) {
        if (secretKey != null) {
            return secretKey.clone();
        }
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY, null);
        if (stored != null) {
            secretKey = Base64.decode(stored, Base64.NO_WRAP);
        } else {
            secretKey = new byte[KEY_BYTES];
            new SecureRandom().nextBytes(secretKey);
            prefs.edit().putString(KEY, Base64.encodeToString(secretKey, Base64.NO_WRAP)).apply();
        }
        return secretKey.clone();
    }

    /** The key the records of an ad response are encrypted with: the secret key. */
    public static byte[] getEncryptionKey(Context context) {
        return getSecretKey(context);
    }

    /** Drops the key (e.g. after it failed to decrypt); the next use makes a new one. */
    public static synchronized void resetSecretKey() {
        secretKey = null;
        if (prefs != null) {
            prefs.edit().remove(KEY).apply();
        }
    }
}
