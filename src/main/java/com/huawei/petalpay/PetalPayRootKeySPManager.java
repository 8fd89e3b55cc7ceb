/*
 * Process-wide holder of four SharedPreferences files, created on first use through double-checked
 * locking on a volatile field. Only the first call's context is used; later contexts are ignored.
 * A null first context still yields a cached instance whose preference fields stay null. Three
 * setters each write one string, and apply() updates memory at once and disk in the background.
 */
package com.huawei.petalpay;

import android.content.Context;
import android.content.SharedPreferences;

public final class PetalPayRootKeySPManager {
    public static volatile PetalPayRootKeySPManager instance;

    public static final Object lock = new Object();
    public SharedPreferences leftDataSp;
    public SharedPreferences midDataSp;
    public SharedPreferences rightDataSp;
    public SharedPreferences startDataSp;

    public static PetalPayRootKeySPManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second check under the lock keeps two racing threads from both building an
                // instance.
                if (instance == null) {
                    instance = new PetalPayRootKeySPManager(context);
                }
            }
        }

        return instance;
    }

    public void setRootStart(String str) {
        startDataSp.edit().putString("rootStart", str).apply();
    }

    public PetalPayRootKeySPManager(Context context) {
        if (context == null) {
            PetalPayLogger.log("PetalPayRootKeySPManager", "init SPManager but context is null");
            return;
        }

        // The application context is kept rather than the caller's, so the singleton does not hold
        // an Activity; MODE_PRIVATE limits the files to this app.
        Context applicationContext = context.getApplicationContext();
        leftDataSp = applicationContext.getSharedPreferences("petal_leftData_sp", Context.MODE_PRIVATE);
        midDataSp = applicationContext.getSharedPreferences("petal_midData_sp", Context.MODE_PRIVATE);
        rightDataSp = applicationContext.getSharedPreferences("petal_rightData_sp", Context.MODE_PRIVATE);
        startDataSp = applicationContext.getSharedPreferences("petal_startData_sp", Context.MODE_PRIVATE);
    }

    public void setThirdData(String str) {
        rightDataSp.edit().putString("thirdData", str).apply();
    }

    public void setSecureRandom(String str) {
        midDataSp.edit().putString("secureRandomSp", str).apply();
    }
}
