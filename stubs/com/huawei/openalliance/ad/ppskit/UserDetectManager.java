package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Runs the user-detection service for the packages that asked for it and hands out their risk
 * tokens. No detection service is bound in this app, so no token is ever available (null).
 */
public final class UserDetectManager {
    private static final String TAG = "UserDetectManager";

    private static UserDetectManager instance;

    private final Set<String> packages = new HashSet<>();

    private UserDetectManager() {
    }

    public static synchronized UserDetectManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserDetectManager();
        }
        return instance;
    }

    public synchronized void init(String packageName) {
        packages.add(packageName);
    }

    public synchronized void release() {
        packages.clear();
    }

    /** The package's risk token; null, as no detection service answers. */
    public String getRiskToken(String packageName) {
        AdLogger.info(TAG, "risk token for %s: detection service not available", packageName);
        return null;
    }
}
