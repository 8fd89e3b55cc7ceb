/*
 * Keeps a random identifier per process in a static volatile field. generateAAID loads it from the
 * device-protected "cache_global" preferences, or creates a UUID and saves it there when none is
 * stored. getAAIDBundle wraps that value under the key "AAID". queryAAID instead gets the value by
 * calling the getAAID method on the servicemanager content provider and caches the answer in the
 * same field.
 */
package com.huawei.hms.fwkcom.utils;

import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.util.UUID;

public class AAIDUtils {
    private static final String AUTHORITIES = (ProviderUtil.getProviderPrefix() + ".servicemanager");
    private static final String KEY_AAID = "AAID";
    private static final String METHOD_GET_AAID = "getAAID";
    private static final String SP_CACHE_GLOBAL = "cache_global";
    private static final String TAG = "AAIDUtils";
    /**
     * Shared by both paths. Once it is non-empty, later calls return it without reading storage or
     * calling the provider.
     */
    private static volatile String aaid = null;

    public static Bundle getAAIDBundle(Context ctx) {
        Bundle rspBundle = new Bundle();
        rspBundle.putString(KEY_AAID, generateAAID(ctx));
        Logger.d(TAG, "getAAID: " + aaid);
        return rspBundle;
    }

    public static String generateAAID(Context ctx) {
        Context deviceContext;
        long time = System.currentTimeMillis();
        if (TextUtils.isEmpty(aaid)) {
            // Device-protected storage can be read before the user unlocks the device, so the
            // identifier can be read or created that early.
            deviceContext = ctx.createDeviceProtectedStorageContext();
            String stored = SharedPrefUtil.getStringFromSP(deviceContext, SP_CACHE_GLOBAL, KEY_AAID);
            if (!TextUtils.isEmpty(stored)) {
                aaid = stored;
            } else {
                // Double-checked under the class lock so that two threads that both find nothing
                // stored do not each create and save a different UUID. The storage read above runs
                // outside the lock.
                synchronized (AAIDUtils.class) {
                    if (TextUtils.isEmpty(aaid)) {
                        aaid = UUID.randomUUID().toString();
                        SharedPrefUtil.saveStringToSP(deviceContext, SP_CACHE_GLOBAL, KEY_AAID, aaid);
                    }
                }
            }
        }
        Logger.d(TAG, "generateAAID cast: " + (System.currentTimeMillis() - time));
        return aaid;
    }

    public static String queryAAID(Context ctx) {
        if (ctx == null) {
            Logger.d(TAG, "queryAAID ctx is null. current aaid is:" + aaid);
            return aaid;
        }
        if (TextUtils.isEmpty(aaid)) {
            synchronized (AAIDUtils.class) {
                if (TextUtils.isEmpty(aaid)) {
                    try {
                        // A null bundle leaves aaid empty, so the next call tries again. An
                        // IllegalArgumentException (for example, an unknown authority) or a
                        // SecurityException is only logged, and the method returns whatever aaid
                        // holds.
                        BaseBundle rspBundle = ctx.getContentResolver().call(Uri.parse("content://" + AUTHORITIES), METHOD_GET_AAID, null, null);
                        if (rspBundle != null) {
                            aaid = rspBundle.getString(KEY_AAID);
                            Logger.d(TAG, "queryAAID: " + aaid);
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.w(TAG, "queryAAID error: " + e.getMessage());
                    } catch (SecurityException e2) {
                        Logger.w(TAG, "queryAAID error: " + e2.getMessage());
                    }
                }
            }
        }
        return aaid;
    }
}
