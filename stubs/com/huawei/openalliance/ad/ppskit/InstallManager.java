package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

/**
 * Stand-in for the ad service's silent installer: the system install service it uses is not
 * available here, so every install reports failure through the listener.
 */
public final class InstallManager {
    private static final String TAG = "InstallManager";

    private static volatile InstallManager instance;

    private InstallManager() {
    }

    public static InstallManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InstallManager.class) {
                if (instance == null) {
                    instance = new InstallManager();
                }
            }
        }
        return instance;
    }

    /** Installs the apk at the path; the listener hears false, no install service is available. */
    public void installApk(String apkPath, String packageName, String callerPackage, StateChangeListener listener) {
        AdLogger.warn(TAG, "install of %s not available", packageName);
        if (listener != null) {
            listener.onStateChanged(false);
        }
    }
}
