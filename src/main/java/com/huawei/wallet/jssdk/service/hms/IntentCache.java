/*
 * Caches Intent and PendingIntent objects in one string-keyed map, shared through a lazily created
 * singleton, with each access locking that map.
 */
package com.huawei.wallet.jssdk.service.hms;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class IntentCache {
    private static final Object LOCK = new Object();
    private static IntentCache instance;

    /**
     * Both kinds share this map, so putting an Intent under a key that holds a PendingIntent
     * replaces it, and vice versa.
     */
    private final Map<String, Parcelable> intentMap = new HashMap<>();

    public static IntentCache getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new IntentCache();
            }
        }

        return instance;
    }

    /**
     * Returns null if the key is absent or maps to a PendingIntent rather than an Intent.
     */
    public Intent getIntent(String key) {
        synchronized (intentMap) {
            Parcelable p = intentMap.get(key);
            if (p instanceof Intent) {
                return (Intent) p;
            }

            return null;
        }
    }

    /**
     * Mirror of getIntent: null unless the stored value is a PendingIntent.
     */
    public PendingIntent getPendingIntent(String key) {
        synchronized (intentMap) {
            Parcelable p = intentMap.get(key);
            if (p instanceof PendingIntent) {
                return (PendingIntent) p;
            }

            return null;
        }
    }

    public void putIntent(String key, Intent intent) {
        synchronized (intentMap) {
            intentMap.put(key, intent);
        }
    }

    public void putPendingIntent(String key, PendingIntent pendingIntent) {
        synchronized (intentMap) {
            intentMap.put(key, pendingIntent);
        }
    }
}
