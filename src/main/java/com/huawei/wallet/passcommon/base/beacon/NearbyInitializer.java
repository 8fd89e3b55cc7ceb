/*
 * Runs at app startup through AndroidX App Startup and attaches the Nearby installer to the
 * context with an empty ProviderInfo. It returns no value and has no other initializers to wait
 * for.
 */
package com.huawei.wallet.passcommon.base.beacon;

import android.content.Context;
import android.content.pm.ProviderInfo;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.startup.Initializer;

import com.huawei.hms.nearby.framework.internal.NearbyInstaller;

import java.util.Collections;
import java.util.List;

public class NearbyInitializer implements Initializer<Void> {
    public static final String TAG = "NearbyInitializer";

    @NonNull
    @Override
    public Void create(@NonNull Context context) {
        Log.i(TAG, "NearbyInitializer start");
        try {
            new NearbyInstaller().attachInfo(context, new ProviderInfo());
        } catch (Throwable th) {
            Log.e(TAG, "NearbyInitializer execute error");
        }
        Log.i(TAG, "NearbyInitializer end");
        return null;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        // An empty list means this initializer does not wait for any other initializer.
        return Collections.emptyList();
    }
}
